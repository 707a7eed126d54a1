/*
 * Runs a Swing window where a sensing planning domain and problem are edited, saved and solved by
 * a backward search for a conditional plan. The Search Plan button calls prepareJob, which parses
 * both files and passes them to solve on a second instance. solve grounds the problem into the
 * static groundInstance, initSp, goalSp and gActions, then may build the mutex tables and the
 * heuristic arrays before the best-first search over searchTree. That search regresses tree states
 * through non-sensing actions until a state is satisfied by the initial state, and then prints
 * that state's action trail. Because these fields are static, solve must fill them before any
 * search helper reads them.
 */
package zallerio;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import zallerio.basic.AscendingComparator;
import zallerio.basic.SearchTree;
import zallerio.grounding.GAction;
import zallerio.grounding.GFunc;
import zallerio.grounding.GState;
import zallerio.grounding.Grounding;
import zallerio.parsing.Domain;
import zallerio.parsing.ParseException;
import zallerio.parsing.Problem;
import zallerio.parsing.SensingParser;

/**
 * Each control's action command is set in the constructor, and actionPerformed compares that
 * string, ignoring case, to choose what to do.
 */
public class aSense implements ActionListener {

  final static boolean DEBUG = false;
  final static boolean COLORS = false;
final static String LOOKANDFEEL = "Motif"; 

//arguments storing system input from "command line"
public static String[] argsPlanner;

/**
 * "-g" means prepareJob rebuilds both paths from currentDir, fileSeparator and the chosen file
 * names on every search; "-t" keeps the two names taken from the command line; an empty string
 * means prepareJob has not yet chosen.
 */
public static String currentOption = new String();
/*current Option: -t | -g */
public static String domName = new String();
public static String probName = new String();

/**
 * Joins currentDir to a file name when a domain or problem is overwritten and when prepareJob
 * builds paths; a single "-linux" argument switches it to "/".
 */
private String fileSeparator = "\\";

/**
 * Builds a two-row grid: the top row holds the file buttons above the domain and problem text
 * areas, and the bottom row holds the option boxes and search buttons above the scrolling result
 * area. prepareJob also creates an instance only to call solve and printUsage, and its panels are
 * never put in a frame.
 */
public aSense(){
mainPane = new JPanel();
mainPane.setLayout(new GridLayout(2,1,5,5));
mainPane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

upPane = new JPanel();
downPane = new JPanel();
mainPane.add(upPane);
mainPane.add(downPane);

openDomain = new JButton("Open Domain");
openDomain.setActionCommand("OpenDom");
openDomain.addActionListener(this);
saveDomain = new JButton("Save Domain");
saveDomain.setActionCommand("SaveDom");
saveDomain.addActionListener(this);
openProblem = new JButton("Open Problem");
openProblem.setActionCommand("OpenProb");
openProblem.addActionListener(this);
saveProblem = new JButton("Save Problem");
saveProblem.setActionCommand("SaveProb");
saveProblem.addActionListener(this);

topUpPane = new JPanel();
topUpPane.setLayout(new FlowLayout(FlowLayout.CENTER));
topUpPane.add(openDomain); 
topUpPane.add(Box.createHorizontalStrut(5));
topUpPane.add(saveDomain);
topUpPane.add(Box.createHorizontalStrut(5));
// A label of spaces keeps the domain buttons apart from the problem buttons inside the centred
// FlowLayout.
JLabel label = new JLabel("                                                        "); 
topUpPane.add(label );

topUpPane.add(Box.createHorizontalStrut(5));
topUpPane.add(openProblem);
topUpPane.add(Box.createHorizontalStrut(5));
topUpPane.add(saveProblem);
topUpPane.add(Box.createHorizontalStrut(5));

botUpPane = new JPanel();
botUpPane.setLayout(new GridLayout(1,2,5,5));
botUpPane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
textDomainArea = new TextArea();
textProblemArea= new TextArea();
botUpPane.add(textDomainArea);
botUpPane.add(textProblemArea);

upPane.setLayout(new BorderLayout());
upPane.add(topUpPane,BorderLayout.NORTH);
upPane.add(botUpPane,BorderLayout.CENTER);

mutexLabel = new JLabel("Use mutex");
mutexLabel.setHorizontalAlignment(JLabel.CENTER);
String[] mutexStrings={"Yes", "No"};
// Index 0, "Yes", is shown first, which matches the default useMutex=true.
mutexBox = new JComboBox(mutexStrings);
mutexBox.setActionCommand("Mutex");
mutexBox.addActionListener(this);
heuristicsLabel = new JLabel("Heuristics");
heuristicsLabel.setHorizontalAlignment(JLabel.CENTER);
// actionPerformed matches these entries only by their prefixes "Max", "Sum" and "None", so any new
// text must keep those prefixes. "None" is shown first, which matches the default
// heuristicsMethod=-1.
String[] heuristicsStrings={"None", "Max heuritics", "Sum heuristics"};
heuristicsBox = new JComboBox(heuristicsStrings);
heuristicsBox.setActionCommand("Heuristics");
heuristicsBox.addActionListener(this);


searchPlan = new JButton("Search Plan");
searchPlan.setActionCommand("SearchPlan");
searchPlan.addActionListener(this);
savePlan = new JButton("Save Plan");
savePlan.setActionCommand("SavePlan");
savePlan.addActionListener(this);

topDownPane = new JPanel();
topDownPane.setLayout(new FlowLayout(FlowLayout.CENTER));
topDownPane.add(mutexLabel); 
topDownPane.add(Box.createHorizontalStrut(5));
topDownPane.add(mutexBox);
topDownPane.add(Box.createHorizontalStrut(5));
topDownPane.add(heuristicsLabel);
topDownPane.add(Box.createHorizontalStrut(5));
topDownPane.add(heuristicsBox);
topDownPane.add(Box.createHorizontalStrut(5));
topDownPane.add(searchPlan);
topDownPane.add(Box.createHorizontalStrut(5));
topDownPane.add(savePlan);
topDownPane.add(Box.createHorizontalStrut(5));


textResultArea = new JTextArea();
jSP = new JScrollPane(textResultArea);

downPane.setLayout(new BorderLayout());
downPane.add(topDownPane,BorderLayout.NORTH);
downPane.add(jSP,BorderLayout.CENTER);
}

/**
 * The planner is built before the arguments are stored, but nothing in the constructor reads them.
 * Closing the window ends the whole JVM.
 */
public static void main(String[] argsPlanner){
  aSense planner = new aSense();
  aSense.argsPlanner=argsPlanner;
  // Only exactly one argument starting with "-linux" switches the separator here, before the user
  // saves anything. prepareJob repeats the same test when it picks the option.
  if (argsPlanner.length==1 && argsPlanner[0].startsWith("-linux")) planner.fileSeparator = "/"; // for the file jobs before any search
  JFrame frame = new JFrame("aSense: Conditional planning with 0-approximation. Please direct comments to: planner@mail.example");
  frame.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });

  frame.setContentPane(planner.mainPane);
  frame.setSize(900,700);
  frame.setVisible(true);
}

JLabel mutexLabel;
JLabel heuristicsLabel;

JPanel mainPane;
JPanel upPane;
JPanel downPane;
JPanel topUpPane;
JPanel botUpPane;
JPanel topDownPane;

TextArea textDomainArea;
TextArea textProblemArea;
JTextArea textResultArea;

JButton openDomain;
JButton saveDomain;
JButton openProblem;
JButton saveProblem;
JButton heuristics;
JButton searchPlan;
JButton savePlan;
JComboBox heuristicsBox;
JComboBox mutexBox;
JScrollPane jSP;

public static int closedIndex = 0;
public static int numExpandedStates = 0;
public static boolean foundFiniteH=false;
/**
 * Millisecond timestamps: timeP is set when grounding ends, and printSolutions reports timeX minus
 * timeP as the solving time.
 */
static long timeX, timeP;  
/**
 * initSp holds the grounded initial true and false literals and is the state every solution must
 * be covered by. goalSp is the root of the regression tree at level 0.
 */
public static GState  initSp,  goalSp;
public static Grounding groundInstance;

/**
 * Start directory for the file choosers; each successful open replaces it with the chooser's
 * directory.
 */
public static String currentDir = new String("C:\\Users\\user\\On-Going\\SensingRegress\\Sensing\\domain");
public static String currentDomFile = new String();
public static String currentProbFile = new String();
public static String currentPlanFile = new String();

/**
 * Accumulates the text shown in the result area. It is only appended to, so each new search adds
 * to the earlier output.
 */
public static String result = new String();
public static String usage = new String();
public static String warning = new String();

/**
 * Holds every state produced by regression; solve resets it and then adds the goal as the first
 * node.
 */
public static SearchTree searchTree = new SearchTree();
/**
 * Set by the Heuristics box: 0 for max, 1 for sum, -1 for none.
 */
public static int heuristicsMethod=-1; // -1: no heuristics-guided
public static int sensorCutOff = 300;
public static boolean useMutex=true;
/**
 * Cost given to a literal or MV atom that the heuristic pass never reaches. Any state whose
 * maximum literal cost is at least this value is treated as a dead end.
 */
public static final int MAXINT=10000;

/**
 * Grounded actions from groundInstance. An action whose getEffectType() is true is handled as a
 * sensing action everywhere here: regress skips it, and getSensedLists and computeHeuristics treat
 * its delT and function lists as sensed fluents.
 */
public static ArrayList gActions;//grounded actions 

//heuristic values of the boolean fluents being true
public static int[] heuristicsValueT;
//heuristic values of the boolean fluents being false
public static int[] heuristicsValueF;
//heuristic values of the MV atoms, one list per MV fluent
public static ArrayList heuristicsValueM;


/**
 * Built with addAll, so an ID sensed by several actions appears once per action.
 */
public static ArrayList sensedList = new ArrayList();
//a list contains all sensed boolean fluent IDs of the domain
public static ArrayList sensedMVList = new ArrayList();
//a list contains all sensed MV fluent IDs of the domain

private void getSensedLists(){
// Both lists are replaced rather than appended to, so a second solve does not carry over IDs from
// the previous domain. Only sensing actions contribute.
int totalAct = gActions.size();
sensedList = new ArrayList();
sensedMVList = new ArrayList();
for (int i = 0; i< totalAct; i++){
    GAction action = (GAction) gActions.get(i);
    if (action.getEffectType()){
        sensedList.addAll(action.getDelT());
        sensedMVList.addAll(action.getFuncList());
    }
}
}

/**
 * Returns true as soon as one listed boolean is known, true or false, in the state; an empty list
 * gives false.
 */
public static boolean containSensedFluent(GState state, ArrayList sFs){
    int z,zs;
    zs = sFs.size();
    for (z=0;z<zs;z++){
        Integer b = (Integer) sFs.get(z);
        if (!state.isUnknown(b)){
            return true;
        };
    }
    return false;
}
//check whether a state has possibility to reach the goal
// when considering the set SenseList the states should 
// contain at least *ONE* literal from the list to mark as *NOT* a dead-end state
public boolean containMVSensedFluent(GState state, ArrayList sF){
    int i,si;
    si = sF.size();
    for (i=0;i<si;i++){
        Integer aF = (Integer) sF.get(i);
        if (!state.isUnknownMVFluent(aF)){
            return true;
        };
    }
    return false;
}

/**
 * With no sensing actions in the domain it never reports a dead end. Otherwise it relies on the
 * heuristic arrays that computeHeuristics fills, so it must run after them.
 */
private boolean unreachableState(GState state){
    if (sensedList.isEmpty()) return false;
    if (getMaxHeuValue(state)>=MAXINT){
        return true;// this is a dead-end
    }
    return false;
}

// Heuristics function for computing the state value
private int getMaxHeuValue(GState state){
    // Takes the largest cost over the state's boolean literals, reading heuristicsValueF for false
    // literals and heuristicsValueT for true ones; MV atoms are not counted. Example: true {3}
    // with T[3]=2 and false {5} with F[5]=10000 gives 10000, a dead end. An empty state gives 0.
    int tv = 0;
    for (int i=0;i<state.getPredFList().size();i++){
        Integer x = (Integer) state.getPredFList().get(i);
        if (heuristicsValueF[x.intValue()]>tv){
            tv = heuristicsValueF[x.intValue()];
        }
    }
    for (int i=0;i<state.getPredTList().size();i++){
        Integer x = (Integer) state.getPredTList().get(i);
        if (heuristicsValueT[x.intValue()]>tv){
            tv = heuristicsValueT[x.intValue()];
        }
    }
    return tv;
}

/**
 * Level-by-level recursive search: it takes every tree state, returns on any goal state, and
 * otherwise regresses all of them and recurses. Each new level adds a stack frame.
 * switchingHeuristics is passed to getAllState and flipped, so when a level yields nothing one
 * retry is made with the other setting.
 */
private void searchSolution(){
    ArrayList goodStates =null;
    ArrayList allStates = searchTree.getAllState(switchingHeuristics);
        System.out.println("Num of states: "+searchTree.getSize()+"\t; Level: "+ searchTree.getLevel()+"\t; Elapsed time: "+ (new Date().getTime() - timeP) + " millisecs.");
    goodStates = findGoalStates(allStates);
    if (!goodStates.isEmpty()){
        solutionList.addAll(goodStates);
        printSolutions(goodStates );
        return;
    }
    ArrayList regressedStates = regress(allStates);
    if (regressedStates.isEmpty()){
        // Without heuristics, a level that produces no new state ends the search.
        if (heuristicsMethod==-1) return;
        if (switchingHeuristics == false){
            System.out.println(".");
            switchingHeuristics  = true;
            searchSolution();
        }
        else return;
    }
    else {
        // A productive level resets the flag, so the single retry is available again further down.
        if (switchingHeuristics == true){
            System.out.println(".");
            switchingHeuristics  = false;
        }
        searchTree.addStates(regressedStates);
        searchSolution();
    }
}

/**
 * Best-first search, one loop pass per expanded node, so a long search keeps a flat stack. It
 * checks all tree states for a solution, expands the best open node, adds its regressed states as
 * open, and then closes the node. The search ends when getBestNode gives null or an empty list.
 */
private void searchSolutionAStar(){
  while (true){
    // Every pass tests the whole tree, so each pass costs time in proportion to the tree size, not
    // just to the newest nodes.
    ArrayList goodStates = findGoalStates(searchTree.getAllState(switchingHeuristics ));
    if (!goodStates.isEmpty()){
        System.out.println("\n*** GOT SOLUTION:");
        solutionList.addAll(goodStates);
        printSolutions(goodStates );
        return;
    }
    ArrayList bestS = searchTree.getBestNode();
    if (bestS==null || bestS.isEmpty()){
        return; // the search stops here
    }
    ArrayList rStates = regress(bestS);
    // New states are marked open so that a later getBestNode may choose them.
    if (rStates.size()>0){
        for (int i=0;i<rStates.size();i++){
            GState ts = (GState) rStates.get(i);
            ts.setClosed(false);
        }
        searchTree.addStates(rStates);
    }
    // The expanded node is closed only after its successors are added, so the next getBestNode
    // call cannot return it again.
    searchTree.setClosedStates(bestS);
  }
}

/**
 * Regresses each input state through each non-sensing action that is applicable to it. A result is
 * kept only if it differs from every input state and from every state already produced in this
 * call, and, with mutexes on, if it holds no mutex pair. The tree level rises by one per call that
 * produces something. With heuristics on, the results are scored and sorted in ascending order.
 */
private ArrayList regress(ArrayList allS){
    ArrayList newStates = new ArrayList();
    GState aState;
    GAction action;
    int totalAct = gActions.size();
    int totalS = allS.size();
    // The level is read before the loops and raised only when new states exist, so an empty call
    // leaves the tree level unchanged.
    int cl = searchTree.getLevel()  ; 
    
    for (int i = 0; i< totalAct; i++){
        action = (GAction) gActions.get(i);
        if (action.getEffectType()==true) continue;
        for (int j = 0;j<totalS; j++){
            // Works on a copy so applicable() and the regression leave the tree's own state
            // objects untouched.
            GState state = new GState((GState) allS.get(j));
            if (state.applicable(action)){
                ArrayList tStateSet = getRegressedNonSensingStates(state, action);
                for (int k =0; k< tStateSet.size(); k++){
                    aState = new GState((GState) tStateSet.get(k));
                    aState.setDebugString();
                    if( newState(aState, allS) && newState(aState, newStates)){
                        // A child sits one level below the state it was regressed from, not below
                        // the tree's current level.
                        aState.setStateLevel(state.getStateLevel()+1);
                        if (useMutex){
                            if (!containMutexes(aState))
                                newStates.add(new GState(aState));
                        } else     newStates.add(new GState(aState));
                    }
                }
            }
        }
    }
    
    if (!newStates.isEmpty()){
        searchTree.setLevel(cl+1);
        if (heuristicsMethod!=-1){
            int ns = newStates.size();
            for (int i=0;i<ns;i++){
                ((GState) newStates.get(i)).setStateHeuValue(heuristicsMethod);
            }
            Collections.sort(newStates, new AscendingComparator());
        }
        
    }
    return newStates;
}

/**
 * A state counts as solved when it is empty, or when initSp contains all of its true, false and MV
 * lists. In that second case, a state with MV atoms also needs each atom to test true in initSp.
 */
private ArrayList findGoalStates(ArrayList states){
    GState state;
    ArrayList gs = new ArrayList();
    ArrayList mvlist = null;
    int totalS = states.size();
    for (int i=0;i<totalS;i++){
        state=(GState) states.get(i);
        if (state.getSize()==0) {
            gs.add(new GState(state));
        }
        else if (initSp.getPredTList().containsAll(state.getPredTList()) &&
            initSp.getPredFList().containsAll(state.getPredFList())&&
            initSp.getFuncList().containsAll(state.getFuncList())){
                mvlist=state.getFuncList();
                if (mvlist==null || state.getFuncSize()==0){
                    gs.add(new GState(state));
                }
                else { //check whether it is an unconditioned state
                    System.out.println("Testing here .....");
                    int count; //check whether all the MV atoms hold in the initial state
                    // The loop stops at the first atom that does not hold, so count reaches
                    // getFuncSize() only when every atom holds.
                    for (count=0;count<state.getFuncSize();count++){
                        if (!initSp.isTrueMVFluent(state.getAFunc(count))) break;
                    }
                    if (count>=state.getFuncSize()) gs.add(new GState(state));
                }
            }
    }
    return gs;
}

/**
 * Standard regression: the true list loses the action's add effects and gains its positive
 * preconditions, and the false list loses the delete effects and gains the negative preconditions.
 * The MV atoms of the fluents the action sets are dropped. Each comparator-1 precondition is then
 * replaced by every other value of its fluent, and one state is built per combination. States
 * flagged by conflictState are dropped.
 */
private ArrayList getRegressedNonSensingStates(GState state, GAction action){
ArrayList newStates = new ArrayList();
ArrayList tS = state.getPredTList();
ArrayList fS = state.getPredFList();
ArrayList addList = action.getAddT();//addlist for that grounded action
ArrayList delList = action.getDelT();//deletelist for that grounded action
ArrayList pList = action.getPrePT();//+pre list for that grounded action
ArrayList mList = action.getPreMT();// -pre list for that grounded action
ArrayList pf = action.getFuncList();
GState tempState;

// Removes at most one atom per fluent listed in pf; stateMinusMVFluents stops at the first match
// for each fluent.
tempState = stateMinusMVFluents(state, pf);
//
//xform and union the p and m list to the state-list
//

tempState.setTList(setUnion(setMinus(tS,addList),pList));
tempState.setFList(setUnion(setMinus(fS,delList),mList));
// The action signature is appended to the state's trail, which printSolutions later prints from
// the end back to the start.
tempState.setAction(groundInstance.getActSig(action.getID()));
//split the MV preconditions: comparator 1 stays in pfl, the others go to pf
ArrayList pfl = new ArrayList(action.getPreFT());
GFunc pr=null;
int i = 0;
// pf is reused from here on: it collects copies of the preconditions whose comparator is not 1,
// and those are added to every result state.
pf.clear();
// i stays put after a removal because the next element shifts into slot i. The break ends the loop
// once i passes the last element, including when every element has been removed.
while (!pfl.isEmpty()){
  pr = (GFunc)pfl.get(i);
  if (pr.getComparator()==1){
    i++;}
  else{
        pf.add((new GFunc(pr)));
        pfl.remove(i);
   }
   if (i>=pfl.size()) break;
}

if (pfl.size()>0){
    //preparing working list
   ArrayList tempfl = new ArrayList();
   ArrayList tmp = new ArrayList();
   //let's get the first MV atom to the temp-fl
   pr = (GFunc) pfl.get(0);
   // Seeds the combinations with one single-value tuple for each domain value of the first
   // comparator-1 atom other than its right side. Example: domain {a,b,c} with right side a gives
   // [b] and [c].
   ArrayList domList = groundInstance.getMVFluentDom(new Integer(pr.getLeftSide()));
   //remove the right side value
   domList.remove(domList.indexOf(pr.getRightSide()));
   //adding remaining domain values to working list
   for (i = 0;i<domList.size();i++){
    ArrayList first = new ArrayList();
    first.add(domList.get(i));
    tempfl.add(new ArrayList(first));
    }
    // Each further comparator-1 atom extends every tuple by each of its own other values. Example:
    // a second domain {x,y} with right side y turns [b],[c] into [b,x],[c,x], so two states are
    // built.
    for (i = 1; i< pfl.size();i++){
            GFunc pr2 = (GFunc) pfl.get(i);
            ArrayList domList2 = groundInstance.getMVFluentDom(new Integer(pr2.getLeftSide()));
            //remove the right side value
            domList2.remove(domList2.indexOf(pr2.getRightSide()));
            //the first domain list is reused to collect the extended tuples
            domList.clear();
            for (int d = 0 ;d< domList2.size();d++){
                for (int k=0;k<tempfl.size();k++){
                    tmp = new ArrayList((ArrayList) tempfl.get(k));
                    tmp.add(domList2.get(d));
                    domList.add(new ArrayList(tmp));
                }
            }
          //now copying stuff back to the temp list
          tempfl = new ArrayList(domList);
   }
    //now we have a complete new tempfl to add to the state MVF
    for (i = 0;i<tempfl.size();i++){
        ArrayList tfl = new ArrayList(pf);
        tmp.clear();
            // The j-th comparator-1 atom takes the j-th value of the current tuple with comparator
            // 0, and a copy of it is added to this state's MV list.
            for (int j =0 ;j< pfl.size();j++){
               pr = (GFunc) pfl.get(j);
               pr.setComparator(0);
               pr.setRightSide(((ArrayList) tempfl.get(i)).get(j));
               tmp.add(new GFunc(pr)); 
            }
            tfl.addAll(tmp);
            tempState.setFuncList(tfl);
    
            tempState.addFuncList(pf);
            if (!conflictState(tempState)){
            newStates.add(new GState(tempState));
            }
        }
    }
    else {
        tempState.addFuncList(pf);
        if (!conflictState(tempState)){
        newStates.add(new GState(tempState));
        }
    }
    
    return newStates;
}

/**
 * Needs at least two states, since a sensing branch joins two or more. States that know none of
 * the sensed fluents, or that are dead ends, are dropped. The rest are grouped by agreement on all
 * non-sensed fluents, and the groups go to getRegressedStates.
 */
private ArrayList getRegressedSensingStates(ArrayList tStates, GAction action){
    int i;
    ArrayList tempPartition = new ArrayList();
    ArrayList partitions = new ArrayList();
    ArrayList pList;
    if (tStates.size()<2)  return tempPartition;
    GState state, state2;
    
    pList = new ArrayList(tStates);
    ArrayList sFList = action.getDelT();//boolean fluents sensed by the action
    ArrayList sPList = action.getFuncList();
    int st;
    int sts;
    
    // The co-sense IDs are every grounded ID except the ones this action senses; group members
    // must agree on these.
    ArrayList allPredIds = setMinus(groundInstance.getAllPredIDs(), sFList);
    ArrayList allFuncIds = setMinus(groundInstance.getAllFuncIDs(), sPList);
    
    // drop the states that know none of the sensed fluents or are dead ends
    i = 0;
    while (i<pList.size()){
        state = (GState) pList.get(i);
        // The two sensed-fluent tests apply only when the action senses just one kind of fluent.
        // The dead-end test reads the heuristic arrays.
        if ((sPList.isEmpty() && !containSensedFluent(state, sFList))
           || (sFList.isEmpty() && !containMVSensedFluent(state, sPList))
           || (getMaxHeuValue(state)>=MAXINT)){
                pList.remove(i);
        }
        else i++;
    }
    
    // group the states agreeing on all non-sensed fluents, ordered by size
    while (!pList.isEmpty()){
        tempPartition = new ArrayList();
        // The first remaining state seeds a group, and later states are compared only with that
        // seed, not with each other. Group membership therefore depends on list order.
        state = (GState) pList.remove(0);
        tempPartition.add(new GState(state));
        i=0;
        while (i<pList.size()){
             state2 = (GState) pList.get(i);
             if (agreeOnCoSenseList(state, state2, allPredIds, allFuncIds )){
                 state2 = (GState) pList.remove(i);
                 sts= tempPartition.size();
                 for (st = 0;st<sts;st++){
                    // Inserts before the first member that is not smaller, so each group stays in
                    // ascending getSize order. getRegressedStates relies on this when it breaks
                    // out of its inner loops.
                    if (state2.getSize()<=((GState)tempPartition.get(st)).getSize()){
                        tempPartition.add(st, new GState(state2));
                        break;
                    }
                 }
              //Adding the state2 to the end of the tempPartition if it hasn't 
              //been added to tempPartition
              if (st>=sts){
                 tempPartition.add(new GState(state2));
              }
             }
             else i++;
        }//i-loop
        partitions.add(new ArrayList(tempPartition));
    }
    return getRegressedStates(partitions, sFList, sPList, tStates, action);
}

/**
 * Booleans disagree only when one state has a fluent true and the other has it false; unknown on
 * either side is compatible. MV fluents must either be absent in both or have values that are
 * equal ignoring case. Example: value "A" against "a" agrees, while "A" against no value does not.
 */
private static boolean agreeOnCoSenseList(GState state1, GState state2, ArrayList allBFIds, ArrayList allMVFIds){
 for (int z =0;z<allBFIds.size();z++){
    Integer bFId = (Integer) allBFIds.get(z);
    if (state1.isTrue(bFId)&&state2.isFalse(bFId)) return false;
    if (state1.isFalse(bFId)&&state2.isTrue(bFId)) return false;
 }
for (int z =0;z<allMVFIds.size();z++){
    Integer mvFId = (Integer) allMVFIds.get(z);
    String value1 = state1.getValueOfAMVF(mvFId);
    String value2 = state2.getValueOfAMVF(mvFId);
    if (value1!=null || value2!=null){
        if (value1 ==null && value2!=null) return false;
        if (value1!=null && value2==null) return false;
        if (!value1.equalsIgnoreCase(value2)) return false;
    }
 }
return true;
}
/**
 * Returns false for null or when some old state is equalState to it; an empty old list gives true.
 */
private boolean newState(GState newState, ArrayList oldStates){
    if (newState==null) return false;
    int oldSSize = oldStates.size();
    for (int i = 0 ; i<oldSSize;i++){
        GState state = (GState) oldStates.get(i);
        if (equalState(state, newState)) return false;
    }
    return true;
}

//check whether two states are equal (in the same model)
 public static boolean equalState(GState x, GState y){
    GFunc fx, fy;
    if (x==null || y==null )return false;
    if ((x.getSize()==y.getSize()) && (x.getFSize() == y.getFSize()) && (x.getTSize() == y.getTSize())){
        if (x.getSize()==0 && y.getSize()==0) return true;
        if (y.getPredFList().containsAll(x.getPredFList()) &&
            x.getPredFList().containsAll(y.getPredFList())&&
            y.getPredTList().containsAll(x.getPredTList())&&
            x.getPredTList().containsAll(y.getPredTList())){
                ArrayList xMVA = x.getFuncList();
                ArrayList yMVA = y.getFuncList();
                int valueFound = 0;
                for (int i=0;i<xMVA.size();i++){
                    valueFound =0;
                    fx = (GFunc) xMVA.get(i);
                    for (int j=0;j<yMVA.size();j++){
                        fy = (GFunc) yMVA.get(j);
                        if (fx.getLeftSide()==fy.getLeftSide()){
                            valueFound = 1;
                            if (!((String) fx.getRightSide()).equalsIgnoreCase((String) fy.getRightSide())) return false;
                            else break;
                        }
                    }
                    if (valueFound==0) return false;
                }
       
        return true;
    }
        else return false;
    }
    else return false;
}
/**
 * Same grouping as getRegressedSensingStates but without the first filter. When the action senses
 * booleans, it then drops the members that know none of them; MV fluents are not considered here.
 * With addLabel, it returns a list holding the regressed list, or an empty list. Otherwise it
 * returns the partitions.
 */
public ArrayList getPossibleRegressedSensingStates(ArrayList tStates, GAction action, boolean addLabel){
    // Unlike getRegressedSensingStates, an input of fewer than two states returns an empty
    // partition list even when addLabel is true.
    int i;
    ArrayList partitions = new ArrayList();
    ArrayList tempPartition = new ArrayList();
    ArrayList pList = new ArrayList();
    if (tStates.size()<2)  return partitions;
    GState state, state2;
    pList = new ArrayList(tStates);
    ArrayList sFList = action.getDelT();//boolean fluents sensed by the action
    ArrayList sPList = action.getFuncList();
    
    ArrayList allPredIds = setMinus(groundInstance.getAllPredIDs(), sFList);
    ArrayList allFuncIds = setMinus(groundInstance.getAllFuncIDs(), sPList);
    
    int st;
    int sts;
    
    // group the states agreeing on all non-sensed fluents, ordered by size
       while (!pList.isEmpty()){
        tempPartition = new ArrayList();
        state = (GState) pList.remove(0);
        tempPartition.add(new GState(state));
        i=0;
        while (i<pList.size()){
             state2 = (GState) pList.get(i);
             if (agreeOnCoSenseList(state, state2, allPredIds, allFuncIds )){
                 state2 = (GState) pList.remove(i);
                 sts= tempPartition.size();
                 for (st = 0;st<sts;st++){
                    if (state2.getSize()<=((GState)tempPartition.get(st)).getSize()){
                        tempPartition.add(st, new GState(state2));
                        break;
                    }
                 }
              //Adding the state2 to the end of the tempPartition if it hasn't 
              //been added to tempPartition
               if (st>=sts){
                   tempPartition.add(new GState(state2));
               }
             }
             else i++;
        }//i-loop
        
        // Filters each finished group after grouping, so states that know no sensed boolean can
        // still have pulled others into their group before being removed.
        if (!sFList.isEmpty()){
            i = 0;
            while (i<tempPartition.size()){
                state = (GState) tempPartition.get(i);
                if (!containSensedFluent(state, action.getDelT())){
                    tempPartition.remove(i);
                }
                else i++;
            }
        }
        
        partitions.add(new ArrayList(tempPartition));
      }
    if (addLabel) {
        ArrayList x = getRegressedStates(partitions, sFList, sPList, tStates, action); 
        ArrayList y=new ArrayList();
        // With addLabel, an empty regression yields an empty outer list rather than a list holding
        // one empty list.
        if (!x.isEmpty()) y.add(x); 
        return y;
    }
    else return partitions;

}

            
   /*
    Builds the states regressed through a sensing action from partitions of states
    that agree on all the non-sensed fluents.
    input:  list of partitions, sensed boolean fluents, sensed MV fluents, current states, the action
    output: the set of regressed states
   */
    ArrayList leveledPairs = new ArrayList();
    /**
     * Working lists shared by getRegressedStates and buildSubsets. buildSubsets reads subPartition
     * and sensedFluent and writes fromTuples, leveledMVFTuples and sensedMVFListOfTuples, so the
     * caller must set the first two before each call. getRegressedStates clears leveledPairs,
     * subPartition and sensedListOfPairs when it ends.
     */
    ArrayList leveledMVFTuples = new ArrayList();
    ArrayList subPartition = new ArrayList();
    ArrayList regressedResult = new ArrayList();
    ArrayList sensedListOfPairs = new ArrayList();
    ArrayList sensedMVFListOfTuples = new ArrayList();
    ArrayList fromTuples = new ArrayList();
    Integer sensedFluent;
    /**
     * For each group of at least two states, joins states that differ on a sensed fluent into one
     * earlier state whose action trail branches on that fluent. When only booleans are sensed,
     * later turns join earlier joined sets on one more sensed boolean, up to as many turns as
     * there are sensed fluents. When MV fluents are sensed, boolean pairs are joined once, and the
     * MV fluents go through buildSubsets.
     */
    private ArrayList getRegressedStates(ArrayList partitions, ArrayList sensedBooleans, ArrayList sensedMVFluents, ArrayList gStates, GAction action){
        GState state, state2;
        ArrayList tPairs = new ArrayList();        
        ArrayList sensedPair = new ArrayList();
        int i;
        int pSize = partitions.size();
        // With only boolean fluents sensed, sensedMVFluents is empty, so this count equals
        // sensedBooleans.size(). The x loop below depends on that to index sensedBooleans.
        int sensedFluentSize = sensedBooleans.size()+sensedMVFluents.size();
        int s;
        Integer xF;
        regressedResult = new ArrayList();
        for (i = 0 ; i<pSize;i++){
            //Synthetically collect states in the subPartition which agree on sensing "thePureLiteral"
            subPartition = (ArrayList)partitions.get(i);
            s = subPartition.size();
            if (s<2)  continue;
            // turn 1 pairs single states; each later turn pairs the sets recorded in leveledPairs
            // by the turn before.
            int turn=1;
            if (sensedMVFluents.isEmpty()){ // only boolean fluents are sensed
                 do{
                     if (turn==1){
                          for (int x = 0 ; x<sensedFluentSize;x++){
                            xF = (Integer)sensedBooleans.get(x);
                            for (int k=0;k<s-1;k++){
                                state = (GState) subPartition.get(k);
                                for (int t =k+1;t<s;t++){
                                    state2 = (GState) subPartition.get(t);
                   
                                    // A pair is joined on xF only if both states know xF, the
                                    // first contradicts none of the second's other literals, and
                                    // the two values of xF are opposite.
                                    if (state.isUnknown(xF) || state2.isUnknown(xF)) continue;
                                    if (!agreeOnFluent(state, state2,xF )) continue;
                                    if ((!state.isTrue(xF)||!state2.isFalse(xF)) && (!state.isFalse(xF)||! state2.isTrue(xF))) continue;
                                    GState newGoal = newRegSensingState(state, state2, xF, action);
                                    if (newGoal!=null){
                                        newGoal.setDebugString();
                                        //this new state must not subsume or be subsumed by anything
                                        if (newState(newGoal, gStates) && newState(newGoal, regressedResult)){
                                            // Entries are added in reverse reading order because
                                            // printSolutions prints the trail from its last entry
                                            // to its first. The branch therefore reads "[ Case ...
                                            // = true: ... | Case ... = false: ... ]".
                                            newGoal.setAction("]");
                                            if (state.isFalse(xF)){
                                                newGoal.setActions(state.getActions());
                                                newGoal.setAction("Case "+groundInstance.getPredSig(xF.intValue())+" = false: ");
                                                newGoal.setAction(" | ");
                                                newGoal.setActions(state2.getActions());
                                                newGoal.setAction("Case "+groundInstance.getPredSig(xF.intValue())+" = true: ");
                                            }
                                            else {//state2 must be false && state must be true;
                                                newGoal.setActions(state2.getActions());
                                                newGoal.setAction("Case "+groundInstance.getPredSig(xF.intValue())+" = false: ");
                                                newGoal.setAction(" | ");
                                                newGoal.setActions(state.getActions());
                                                newGoal.setAction("Case "+groundInstance.getPredSig(xF.intValue())+" = true: ");
                                            }
                                            newGoal.setAction("[");
                                            regressedResult.add(new GState(newGoal));
                                        }
                                        tPairs.clear();
                                        // Both states know xF here, so this orders the pair with
                                        // the state where xF is true first.
                                        if (state.isTrue(xF) || (state.isFalse(xF) && state2.isUnknown(xF))){
                                            tPairs.add(new GState(state));
                                            tPairs.add(new GState(state2));
                                        }
                                        else {
                                            tPairs.add(new GState(state2));
                                            tPairs.add(new GState(state));
                                        }
                   
                                        // The pair and its list of sensed fluents are recorded at
                                        // the same index, so later turns can look them up together
                                        // by position.
                                        leveledPairs.add(new ArrayList(tPairs));
                                        sensedPair.clear();
                                        sensedPair.add(xF);
                                        sensedListOfPairs.add(new ArrayList(sensedPair));
                                    }
                                }
                            }
                        }
                     }
                     else {
                        // The previous turn's pairs become the candidates; the shared lists are
                        // emptied so this turn records only its own joins.
                        int xLevelSets = leveledPairs.size();
                        subPartition = new ArrayList(leveledPairs);
                        leveledPairs.clear();
                        ArrayList preSensedListOfPairs = new ArrayList(sensedListOfPairs);
                        sensedListOfPairs.clear();
                        for (int k = 0 ; k<xLevelSets-1;k++){
                            ArrayList tSubPartition1 = (ArrayList)subPartition.get(k);
                            state = (GState) tSubPartition1.get(0);
                            for (int t =k+1;t<xLevelSets;t++){
                                ArrayList tSubPartition2 = (ArrayList)subPartition.get(t);
                                state2 = (GState) tSubPartition2.get(0);
                   
                                // Stops once the first set's lead state is smaller than the
                                // other's; the candidate order decides which sets still get
                                // compared.
                                if (state.getSize() <  state2.getSize()) break;
                                //agree on the "ready-to-use"
                                if (!agreeOnFluents(tSubPartition1, tSubPartition2, sensedBooleans)) continue;
                                // Previous two pairs must have the same set of sensed fluents
                                if (!((ArrayList)preSensedListOfPairs.get(k)).containsAll((ArrayList)preSensedListOfPairs.get(t))
                                    || !((ArrayList)preSensedListOfPairs.get(t)).containsAll((ArrayList)preSensedListOfPairs.get(k)))
                                    continue;
                                            
                                ArrayList sensedBooleanPreFluents = getPositiveSenseDifference(tSubPartition1, tSubPartition2, setMinus(sensedBooleans, (ArrayList)preSensedListOfPairs.get(k)));
                                for (int z=0;z<sensedBooleanPreFluents.size();z++){
                                
                                Integer x = (Integer) sensedBooleanPreFluents.get(z);
                                ArrayList sensedBooleanPreFluentList = new ArrayList((ArrayList)preSensedListOfPairs.get(k));
                                sensedBooleanPreFluentList.add(x);
                    
                                GState newGoal = newRegSensingState(tSubPartition1, tSubPartition2, sensedBooleanPreFluentList,action);
                                if (newGoal!=null){
                                    newGoal.setDebugString();
                                    tPairs.clear();
                                    tPairs.addAll(tSubPartition1);
                                    tPairs.addAll(tSubPartition2);
                                    //adding this pair of transformed states to the leveledPairs
                                    leveledPairs.add(new ArrayList(tPairs));
                                    sensedListOfPairs.add(sensedBooleanPreFluentList);
                                            
                                    if (newState(newGoal, gStates) && newState(newGoal, regressedResult)){
                                        newGoal.setAction("]");
                                        // Sets joined in later turns are separated only by "|"
                                        // markers, without Case labels.
                                        for (int r =0; r<tPairs.size();r++){
                                            state = (GState) tPairs.get(r) ;
                                            newGoal.setActions(state.getActions());
                                            newGoal.setAction("|");
                                        }
                                        newGoal.setAction("[");
                                        regressedResult.add(new GState(newGoal));
                                    }
                                }
                              }
                            }
                        }
                    }
                 turn++;
                } while (!leveledPairs.isEmpty() && (turn<=sensedFluentSize));
             }
             else{//MV fluents are sensed
                 // In this branch, boolean pairs are joined only on turn 1, and each sensed MV
                 // fluent is handled by enumerating groups of states through buildSubsets.
                 do {
                     if (turn==1){
                         if (!sensedBooleans.isEmpty()){
                            for (int k=0 ; k<s-1; k++){
                                state = (GState) subPartition.get(k);
                                for (int t =k+1;t<s;t++){
                                    state2 = (GState) subPartition.get(t);
                   
                                    // Groups are in ascending size, so the first state2 of a
                                    // different size ends the scan for this state.
                                    if (state.getSize() !=  state2.getSize()) break;
                                    //xF is the only positive literal that made these partial states different, NULL if they differ otherwise 
                                    xF = getPositiveSenseDifference(state, state2);
                                    if (xF==null || !sensedBooleans.contains(xF)) continue;
                                    if ((!state.isTrue(xF)||!state2.isFalse(xF)) && (!state.isFalse(xF)||! state2.isTrue(xF))) continue;
                   
                                    //the two states must be the same except for the sensed fluent
                                    GState tempState1, tempState2;
                   
                                    tempState1 = stateMinusFluent(state, xF);
                                    tempState1.setDebugString();
                                    tempState2 = stateMinusFluent(state2, xF);
                                    if (!equalState(tempState1, tempState2)) continue;
                                    tPairs.clear();
                                    if (newState(tempState1, gStates)){
                                        tempState1.setAction("]");
                                        if (state.isFalse(xF)){
                                            tempState1.setActions(state.getActions());
                                            tempState1.setAction("Case "+groundInstance.getPredSig(xF.intValue())+" = false: ");
                                            tempState1.setAction(" | ");
                                            tempState1.setActions(state2.getActions());
                                            tempState1.setAction("Case "+groundInstance.getPredSig(xF.intValue())+" = true: ");
                                        }
                                        else {//state2 must be false && state must be true;
                                            tempState1.setActions(state2.getActions());
                                            tempState1.setAction("Case "+groundInstance.getPredSig(xF.intValue())+" = false: ");
                                            tempState1.setAction(" | ");
                                            tempState1.setActions(state.getActions());
                                            tempState1.setAction("Case "+groundInstance.getPredSig(xF.intValue())+" = true: ");
                                        }
                                        tempState1.setAction("[");
                                        regressedResult.add(new GState(tempState1));
                                    }
                    
                                    // Orders the pair so the state with fewer true literals comes
                                    // first.
                                    if (state.getPredTList().size() < state2.getPredTList().size()){
                                        tPairs.add(new GState(state));
                                        tPairs.add(new GState(state2));
                                    }
                                    else {
                                        tPairs.add(new GState(state2));
                                        tPairs.add(new GState(state));
                                    }
                                    ArrayList tList = new ArrayList();
                                    tList.add(xF);
                            
                                    int z=0;
                                    int sLPsize = sensedListOfPairs.size();
                                    // Adds the pair to the group already recorded for xF, or
                                    // starts a new group and sensed-fluent entry when none exists.
                                    for (z=0;z<sLPsize;z++){
                                        if (((ArrayList)sensedListOfPairs.get(z)).contains(xF)){
                                            ((ArrayList)leveledPairs.get(z)).add(new ArrayList(tPairs));
                                            break;
                                        }
                                    }
                                    if (z>= sLPsize){
                                        leveledPairs.add(new ArrayList(tPairs));
                                        sensedListOfPairs.add(new ArrayList(tList));
                                    };
           
                                }
                            }
                         }

                         //PROCESSING MV fluents 
                         if (!sensedMVFluents.isEmpty()){
                   
                         fromTuples.clear();
                         for (int x = 0 ; x<sensedMVFluents.size();x++){
                            //for each sensed MV fluent, form a state by the union of the states
                            //that differ only by the value of that MV fluent
                            sensedFluent = (Integer)sensedMVFluents.get(x);
                            // The filter below removes states from subPartition, which
                            // buildSubsets reads, so a copy is kept and restored after each MV
                            // fluent.
                            ArrayList tempS = new ArrayList(subPartition);
                            for (int p = 0; p<subPartition.size();){
                                //remove all possible unknown
                                 state = (GState) subPartition.get(p);
                                 if (state.isUnknownMVFluent(sensedFluent)){
                                     subPartition.remove(p);
                                 }
                                 else p++;
                             }
                             int numberOfVar = getDomSize(sensedFluent);
                             // A join needs one state per domain value, so fewer states than
                             // values cannot form a tuple.
                             if (numberOfVar<=subPartition.size()){
                             //if enough states are present in the current level set, we can do the transformation
                                  buildSubsets(true, 0, 0, "", numberOfVar, subPartition.size());
                                  for (int y=0;y<fromTuples.size();y++){
                                    state = (GState)fromTuples.get(y);
                                    if (newState(state, gStates)){
                                        regressedResult.add(new GState(state));
                                    }
                                  }
                                }
                                subPartition = new ArrayList(tempS);
                              }
                              fromTuples.clear();
                         }
                   }
                   else{
                       // Later turns in the MV branch only move leveledPairs into subPartition and
                       // clear them. With leveledPairs empty, the do-while ends after this turn.
                       if (sensedBooleans.size()+sensedMVFluents.size()>=2 && sensedBooleans.size()>=2){
                            subPartition = new ArrayList(leveledPairs);
                            leveledPairs.clear();
                            sensedListOfPairs.clear();
                       }
                   }
                   turn++;
                 } while (!leveledPairs.isEmpty() && turn<=sensedFluentSize);
             }
        }//end of all the partition's loop
        leveledPairs.clear();
        subPartition.clear();
        sensedListOfPairs.clear();
        return regressedResult;
    }

    /**
     * Enumerates index subsets of size k from 0..n-1 as comma-joined strings. For n=3 and k=2 the
     * strings are "0,1,", "0,2," and "1,2,". When k equals n, the whole subPartition is tested as
     * one tuple. Each accepted tuple becomes one state without the sensed MV fluent, holding the
     * union of the members' boolean lists and a trail branching on each member's value.
     */
    private void buildSubsets(boolean sorted, int start, int step, String str,int k, int n){
      if ((k)>(n)) return;
      int fSize =0;
      ArrayList fromStates = new ArrayList();
      if (k==n) {    
            //Let's check whether we can combine all the states in the current set subPartition
          if (isTupleOK(subPartition, sensedFluent)){
              ArrayList stTList=new ArrayList();
              ArrayList stFList=new ArrayList();
              for (int p=0;p<subPartition.size();p++){
                  GState fromP = (GState)subPartition.get(p);
                  stTList = setUnion(new ArrayList(stTList), fromP.getPredTList());
                  stFList = setUnion(new ArrayList(stFList), fromP.getPredFList());
              }
              GState newStateWithoutMVFi = stateMinusMVFluent((GState) subPartition.get(0), sensedFluent);
              newStateWithoutMVFi.setFList(stFList);
              newStateWithoutMVFi.setTList(stTList);
              newStateWithoutMVFi.setAction("");
              newStateWithoutMVFi.setAction("]");
              for (int p=0;p<subPartition.size();p++){
                  newStateWithoutMVFi.setActions(((GState)subPartition.get(p)).getActions());
                  newStateWithoutMVFi.setAction("Case "+groundInstance.getFuncSig(sensedFluent.intValue())+" = "+((GState)subPartition.get(p)).getValueOfAMVF(sensedFluent)+": "); 
                  // The " | " separator is placed between branches only, so none follows the last
                  // one.
                  if (p<=subPartition.size()-2)newStateWithoutMVFi.setAction(" | ");
              }
              newStateWithoutMVFi.setAction("[");
              fromTuples.add(new GState(newStateWithoutMVFi));
              int z=0;
              int lMVFTsize = sensedMVFListOfTuples.size();
              // Files the tuple under the group already recorded for sensedFluent, or opens a new
              // group when none exists.
              for (z=0;z< lMVFTsize;z++){
                if (((ArrayList)sensedMVFListOfTuples.get(z)).contains(sensedFluent)){
                    ((ArrayList)leveledMVFTuples.get(z)).add(new ArrayList(subPartition));
                    break;
                }
               }
               if (z>= lMVFTsize){
                        ArrayList tList =new ArrayList();
                        tList.add(sensedFluent);
                        leveledMVFTuples.add(new ArrayList(subPartition));
                        sensedMVFListOfTuples.add(new ArrayList(tList));
               }
          } 
       return;
    }
        
    if (step ==k){
        if (sorted){
              for (int u=0;u<k;u++){
                // split drops the trailing empty field, so "0,1," gives the two indices 0 and 1.
                String[] v1= str.split(",");
                int y1 = new Integer(v1[u]).intValue();
                GState fromP = (GState)subPartition.get(y1);
                // A subset is dropped if any member does not know the fluent or if the members
                // differ in size.
                if (fromP.isUnknownMVFluent(sensedFluent)) return;
                if (u==0){
                    fSize = fromP.getSize();
                    fromStates.clear();
                }
                else if (fSize != fromP.getSize()) return;
                fromStates.add(fromP);
                }

                //Let's check whether we can combine these states into an MVF atom=True state
                if (isTupleOK(fromStates, sensedFluent)){
                    ArrayList stTList=new ArrayList();
                    ArrayList stFList=new ArrayList();
                    for (int p=0;p<fromStates.size();p++){
                        GState fromP = (GState)fromStates.get(p);
                        stTList = setUnion(new ArrayList(stTList), fromP.getPredTList());
                        stFList = setUnion(new ArrayList(stFList), fromP.getPredFList());
                    }
                    GState newStateWithoutMVFi = stateMinusMVFluent((GState) fromStates.get(0), sensedFluent);
                    newStateWithoutMVFi.setFList(stFList);
                    newStateWithoutMVFi.setTList(stTList);
                    newStateWithoutMVFi.setAction("");
                    newStateWithoutMVFi.setAction("]");
                    for (int p=0;p<fromStates.size();p++){
                        newStateWithoutMVFi.setActions(((GState)fromStates.get(p)).getActions());
                        newStateWithoutMVFi.setAction("Case "+groundInstance.getFuncSig(sensedFluent.intValue())+" = "+((GState)fromStates.get(p)).getValueOfAMVF(sensedFluent)+": "); 
                        if (p<=fromStates.size()-2)newStateWithoutMVFi.setAction(" | ");
                    }
                    newStateWithoutMVFi.setAction("[");
                    fromTuples.add(new GState(newStateWithoutMVFi));
                    int z=0;
                    int lMVFTsize = sensedMVFListOfTuples.size();
                    for (z=0;z< lMVFTsize;z++){
                        if (((ArrayList)sensedMVFListOfTuples.get(z)).contains(sensedFluent)){
                            ((ArrayList)leveledMVFTuples.get(z)).add(new ArrayList(fromStates));
                            break;
                        }
                    }
                    if (z>= lMVFTsize){
                       ArrayList tList =new ArrayList();
                       tList.add(sensedFluent);
                       leveledMVFTuples.add(new ArrayList(fromStates));
                       sensedMVFListOfTuples.add(new ArrayList(tList));
                    }
                } 
        }
        return;
    }
    else{
        //just proceed to produce next combination
        for (int i=start;i<n;i++){
            // Each call continues only from indices above the last one chosen, so every subset is
            // produced once, in increasing order.
            buildSubsets(sorted, i+1, step+1, str+i+",",k, n);
        }
        return; 
    }
}

/**
 * The number of values in the fluent's grounded domain; isTupleOK and the MV branch use it as the
 * tuple size.
 */
private int getDomSize(Integer mvFluent){
 ArrayList arrayD = groundInstance.getMVFluentDom(mvFluent);
 return arrayD.size();
}

/**
 * Checks one direction only: every literal of s1 except fluent must not be contradicted in s2, and
 * literals known only in s2 are not checked. Example: s1 true {1,4} and s2 false {4} on fluent 1
 * gives false.
 */
private boolean agreeOnFluent(GState s1, GState s2, Integer fluent){
    ArrayList s1TList = s1.getPredTList();
    ArrayList s1FList = s1.getPredFList();
    Integer one;
    for (int i=0; i<s1TList.size();i++){
        one = (Integer) s1TList.get(i);
        if (one.intValue()==fluent.intValue()) continue;
        else {
            if (s2.isFalse(one))return false;
        }
    }
    for (int i=0; i<s1FList.size();i++){
        one = (Integer) s1FList.get(i);
        if (one.intValue()==fluent.intValue()) continue;
        else {
            if (s2.isTrue(one))return false;
        }
    }
    return true;
}

/**
 * Every state of sList1 is checked against every state of sList2, ignoring the fluents in fList;
 * like agreeOnFluent, it only checks literals that states in the first list know.
 */
private boolean agreeOnFluents(ArrayList sList1, ArrayList sList2, ArrayList fList){
    GState s1;
    for (int k = 0; k<sList1.size();k++){
        s1 = (GState) sList1.get(k);
        Integer one;
        ArrayList s1TList = s1.getPredTList();
        for (int i=0; i<s1TList.size();i++){
            one = (Integer) s1TList.get(i);
            if (fList.contains(one)) continue;
            else  {
                for (int j=0;j<sList2.size();j++){
                    GState s2 = (GState) sList2.get(j);
                    if (s2.isFalse(one)) {
                        return false;
                    }
                }
            }
        }
        ArrayList s1FList = s1.getPredFList();
        for (int i=0; i<s1FList.size();i++){
            one = (Integer) s1FList.get(i);
            if (fList.contains(one)) continue;
            else  {
                for (int j=0;j<sList2.size();j++){
                    if (((GState) sList2.get(j)).isTrue(one)) {
                        return false;
                    }
                }
            }
        }
    }
    return true;
}

/*
Find the positive sensing difference between two states.
      if their true fluents differ by exactly one, assume that that's the sensing fluent responding to the action
      return null otherwise
*/
private Integer getPositiveSenseDifference(GState s1, GState s2){
    ArrayList one = null;
    // Returns the first true literal of the larger list that is missing from the smaller one. For
    // example, {1,2} against {1,2,7} gives 7.
    if (s1.getTSize()+1==s2.getTSize()){
        one = setMinus(s2.getPredTList(), s1.getPredTList());
    }
    else{
        if (s1.getTSize()==s2.getTSize()+1){
            one = setMinus(s1.getPredTList(), s2.getPredTList());
        }
        else return null;
    }
    return (Integer) one.get(0);
}

/*
Find the positive sensing differences between two sets of states.
Returns the fluents of pList that are true in one set and false in the other
*/
private ArrayList getPositiveSenseDifference(ArrayList tStateSet, ArrayList sStateSet, ArrayList pList){
    ArrayList result = new ArrayList();
    Integer fluent;
    int pListSize = pList.size();
    int j,k;
    for (j = 0;j<pListSize;j++){
        fluent = (Integer)pList.get(j);
        k = valueInTuple(fluent, tStateSet);
        if (k==1 && valueInTuple(fluent, sStateSet)==-1){
           result.add(fluent) ;
        }
        if (k==-1 && valueInTuple(fluent, sStateSet)==1){
            result.add(fluent) ;
        }
    }
   return result;
}


/**
 * Returns 0 if the list is empty or any state lacks a value for the fluent; otherwise the value in
 * the first state alone decides, -1 for false and 1 for true.
 */
private int valueInTuple(Integer fluent, ArrayList pList){
    GState sj;
    for (int i =0 ;i<pList.size();i++){
       sj = (GState) pList.get(i);
        if (sj.isUnknown(fluent)) return 0;
    }        
    if (pList.isEmpty()) return 0;
    sj = (GState) pList.get(0);
    if (sj.isFalse(fluent)) return -1;
    return 1;
}
/**
 * The result carries only the two boolean lists, with f taken out of the true list and added to
 * the false list.
 */
private GState makeFluentFalse(GState s, Integer f){
GState st = new GState();
ArrayList tA = s.getPredTList();
ArrayList fA = s.getPredFList();
tA.remove(f);
fA.add(f);
st.setTList(tA);
st.setFList(fA);
return st;

}

/**
 * Accepts the states only if there is one per domain value, every value is distinct, and the union
 * of their other literals has no fluent both true and false. Example: domain {a,b,c} with three
 * states valued a, b and a fails on the repeated a.
 */
private boolean isTupleOK(ArrayList gStates,  Integer sFluent ){
ArrayList domElList = new ArrayList();
GState gs;
ArrayList tList=new ArrayList();
ArrayList fList=new ArrayList();
int domSize = gStates.size();
GState s;
gs = new GState();
//Check 1: All gStates has different value 
if (gStates.size()!=getDomSize(sFluent)){
    return false;//Check number of states and domain number must be equal
}
else{
    for (int i=0;i<domSize;i++){
        s = stateMinusMVFluent((GState) gStates.get(i), sFluent);
        String d = ((GState) gStates.get(i)).getValueOfAMVF(sFluent);
        if (s==null) return false;
        if (i==0){ 
            gs = new GState(s);
            domElList.add(d);
        }
        else{
            if (!domElList.contains(d)){
              domElList.add(d);
            }
            else return false;
        }
        //Since from these different real tStates we will form a new goal state
        //contains all the union of positive/negative literals
        tList = setUnion(new ArrayList(tList), s.getPredTList());
        fList = setUnion(new ArrayList(fList), s.getPredFList());
    }
     //states left in the result must be neither -nor + literals
    for (int z=0;z<tList.size();z++){
            if (fList.contains((Integer)tList.get(z))) return false;
    }
    for (int z=0;z<fList.size();z++){
            if (tList.contains((Integer)fList.get(z))) return false;
    }
    return true;
}
}

/**
 * Joins both states' true, false and MV lists with the action's preconditions, returns null when
 * conflictState rejects the result, and otherwise removes the sensed literal from it.
 */
private GState newRegSensingState(GState state1_1, GState state1_2 , Integer thePureLiteral, GAction action){
GState nat = new GState(state1_1);//structure that will be used to store the final state result
ArrayList natPTList = nat.getPredTList();
natPTList = setUnion(action.getPrePT(),setUnion(natPTList,state1_2.getPredTList()));
nat.setTList(natPTList);
                    
ArrayList natPFList = nat.getPredFList();
natPFList = setUnion(action.getPreMT(),setUnion(natPFList,state1_2.getPredFList()));
nat.setFList(natPFList);
                    
ArrayList natMVFList = nat.getFuncList();
natMVFList = setUnionGFunc(action.getPreFT(),setUnionGFunc(natMVFList,state1_2.getFuncList()));
nat.setFuncList(natMVFList);
                    
if (conflictState(nat)) return null;
return stateMinusFluent(nat, thePureLiteral);//the sensed fluent is removed from the result

}
              
/**
 * Same join over every state of both sets. The result starts from an empty state and is reduced by
 * stateMinusFluents, which carries only the boolean lists forward.
 */
private GState newRegSensingState(ArrayList tPairs1, ArrayList tPairs2 , ArrayList thePureLiteral, GAction action){
ArrayList natPList=new ArrayList();
ArrayList natMList=new ArrayList();
ArrayList natMVFList = new ArrayList();
ArrayList fromStates = new ArrayList(tPairs1);
fromStates.addAll(tPairs2);
GState s = new GState();
for (int i=0;i<fromStates.size();i++){
    GState from = (GState) fromStates.get(i) ;
    ArrayList psl = setUnion(natPList, from.getPredTList());
    natPList = new ArrayList(psl);
    ArrayList msl = setUnion(natMList, from.getPredFList());
    natMList = new ArrayList(msl);
    ArrayList lmfl = setUnionGFunc(natMVFList, from.getFuncList()); 
    natMVFList = new ArrayList(lmfl);
    }
    s.setTList(setUnion(action.getPrePT(),natPList));
    s.setFList(setUnion(action.getPreMT(),natMList));
    s.setFuncList(setUnionGFunc(action.getPreFT(),natMVFList));
        if (conflictState(s)) return null;
        return stateMinusFluents(s, thePureLiteral);
}
//a state conflicts when it holds two true "xcoo" or two true "ycoo" fluents
private boolean conflictState(GState gState){
// Each flag becomes 1 at the first true literal whose signature has its prefix, and a second such
// literal returns true. False literals are not checked.
int xState=0, yState=0;
ArrayList sT = gState.getPredTList();
for (int i=0; i<sT.size();i++){
        if (xState==0 && groundInstance.getPredSig((Integer)sT.get(i)).startsWith("xcoo")) xState=1;
        else if (xState==1 && groundInstance.getPredSig((Integer)sT.get(i)).startsWith("xcoo")) return true;
        if (yState==0 && groundInstance.getPredSig((Integer)sT.get(i)).startsWith("ycoo")) yState=1;
        else if (yState==1 && groundInstance.getPredSig((Integer)sT.get(i)).startsWith("ycoo")) return true;
    }
return false;
}

/**
 * Removes f1 from whichever boolean list holds it and keeps the MV list as it is.
 */
private GState stateMinusFluent(GState gStates, Integer f1){
GState stateMinus = new GState(gStates);
if (gStates.isTrue(f1)){
ArrayList s_P = gStates.getPredTList();
s_P.remove(f1);
stateMinus.setTList(s_P);
}
if (gStates.isFalse(f1)){
ArrayList s_M = gStates.getPredFList();
s_M.remove(f1);
stateMinus.setFList(s_M);
}
stateMinus.setFuncList(gStates.getFuncList());
stateMinus.setAction("");
return stateMinus;
}

/**
 * Removes every MV atom on fluent f1. By contrast, stateMinusMVFluents removes at most one atom
 * per listed fluent.
 */
private GState stateMinusMVFluent(GState gStates, Integer f1){
GState stateMinus = new GState(gStates);
ArrayList sMVF = gStates.getFuncList();

int i=0;
while (i<sMVF.size()){
GFunc f = (GFunc) sMVF.get(i);
if (f.getLeftSide()==f1.intValue()){
    sMVF.remove(i);
}else {
    i++;
  }
}
stateMinus.setFuncList(sMVF);
return stateMinus;
}

/**
 * The result is a new state holding only the reduced boolean lists.
 */
private GState stateMinusFluents(GState gStates, ArrayList fluents){
GState stateMinus = new GState();
ArrayList s_P = gStates.getPredTList();
ArrayList s_M = gStates.getPredFList();
int fSize = fluents.size();
Integer fl;
for (int x = 0;x<fSize;x++){
fl = (Integer) fluents.get(x);
if (gStates.isTrue(fl)) s_P.remove(fl);
if (gStates.isFalse(fl)) s_M.remove(fl);
}
stateMinus.setTList(s_P);
stateMinus.setFList(s_M);
return stateMinus;
}

private GState stateMinusMVFluents(GState gStates, ArrayList fluents){
GState stateMinus = new GState(gStates);
ArrayList sMVF = gStates.getFuncList();
int fSize = fluents.size();
int sS;
Integer fl;
GFunc f;
for (int x = 0;x<fSize;x++){
sS=sMVF.size();
if (sS==0) break;
fl = (Integer) fluents.get(x);
int z = 0;
while (z<sS){
    f = (GFunc) sMVF.get(z);
    if (f.getLeftSide()==fl.intValue())
    {
    sMVF.remove(z);
    break;
    }
    else z++;
  }
}
stateMinus.setFuncList(sMVF);
return stateMinus;
}

/**
 * Keeps tS's order and any duplicates in tS; an empty sF returns a copy of tS.
 */
public static ArrayList setMinus(ArrayList tS, ArrayList sF){
ArrayList s = new ArrayList();
int tSize = tS.size();
if (sF.isEmpty()) return new ArrayList(tS);
else{
  for (int i =0 ;i<tSize;i++){
        if (!sF.contains((Integer) tS.get(i)))
        s.add((Integer) tS.get(i));
      }
  }
return s;
}

/**
 * The result starts with sF's elements and then appends those of tS that are missing. Example: tS
 * {1,2} and sF {2,3} give {2,3,1}.
 */
private ArrayList setUnion(ArrayList tS, ArrayList sF){
ArrayList s = new ArrayList(sF);
int tSize = tS.size();
if (sF.isEmpty()) {
  return new ArrayList(tS);
}
else{
    for (int i =0 ;i<tSize;i++){
        if (!s.contains((Integer) tS.get(i)))
        s.add((Integer) tS.get(i));
    }
}
return s;
}
/**
 * Same as setUnion for GFunc lists; duplicate detection depends on GFunc's equals.
 */
private ArrayList setUnionGFunc(ArrayList tS, ArrayList sF){
ArrayList s = new ArrayList(sF);
int tSize = tS.size();
if (sF.isEmpty()) return new ArrayList(tS);
else{
 for (int i =0 ;i<tSize;i++){
        if (!s.contains((GFunc) tS.get(i)))
        s.add((GFunc) tS.get(i));
        }
 }
 return s;
}

//*******************************************************************************//
//ComputeHeuristics: compute a one-look-ahead estimating value for each literal
//*******************************************************************************//
ArrayList TListUpdate=new ArrayList();
/**
 * getProgressedNonSensingStates fills these with the action's effects, and computeHeuristics reads
 * them to decide whether applying that action changed anything.
 */
ArrayList FListUpdate=new ArrayList();
ArrayList MVFListUpdate=new ArrayList();
/**
 * A one-pass relaxed forward sweep from the initial state. Known initial literals cost 0 and all
 * others MAXINT. The first executable remaining action is applied, its effects are lowered to its
 * precondition cost plus one, it is removed, and the scan restarts. The sweep ends when no
 * remaining action is executable, so each action is used at most once.
 */
private void computeHeuristics(int tMethod){
  if (heuristicsMethod == -1) return;//user dont want enabling heuristics
  int numP = groundInstance.numPred();
  GState gS = new GState(initSp);
  ArrayList tlist = new ArrayList(gActions);
  heuristicsValueT = new int[numP];
  heuristicsValueF = new int[numP];
  heuristicsValueM = new ArrayList(groundInstance.numFunc());
  //fluents known in the initial state get 0, all the others MAXINT
  for (int i=0;i<numP;i++){
    // A fluent known in initSp costs 0 for its known value and MAXINT for the opposite value.
    if (initSp.isFalse(new Integer(i))) {
        heuristicsValueF[i]=0;
        heuristicsValueT[i] = MAXINT;
    }
    else if (initSp.isTrue(new Integer(i))) {
        heuristicsValueT[i] = 0;
        heuristicsValueF[i]=MAXINT;
    }
    else {
        heuristicsValueT[i] = MAXINT;
        heuristicsValueF[i]=MAXINT;
    }
  }
  //each tuple contains values of all the possible right-sides of a functor i
  for (int i =0; i<groundInstance.numFunc();i++){
    ArrayList tvp = new ArrayList();//temporary variablevalue tuple
    ArrayList tmp = groundInstance.getMVFluentDom(new Integer(i));
    for (int k=0;k<tmp.size();k++){
        GFunc af = new GFunc(i , 0 ,tmp.get(k));
        if (initSp.isTrueMVFluent(af)) { 
        //initSp is a state containing all true initial fluents  
            tvp.add(new Integer(0));
        }
        else{
            tvp.add(new Integer(MAXINT));
        }
    }
    // The list is indexed by MV fluent ID, and each inner list by the value's position in that
    // fluent's domain.
    heuristicsValueM.add(new ArrayList(tvp));
  }
int i=0;
GAction action;
while (i<tlist.size()){
    action = (GAction) tlist.get(i);
    if (action.getEffectType()==false){ // non-sensing actions
        if (gS.executable(action)) {
          //just need to update the heuristics value for positive prediate
          // and returned the progressed state
          FListUpdate.clear();
          TListUpdate.clear();
          MVFListUpdate.clear();
          GState newS = getProgressedNonSensingStates(gS, action);
          // The action is removed even when it changes nothing, so every pass shrinks the list and
          // the loop ends.
          if (FListUpdate.size()!=0 || TListUpdate.size()!=0 || MVFListUpdate.size()!=0 ){
              updateHeuristics(action,FListUpdate, TListUpdate , MVFListUpdate);
              gS = new GState(newS);
          }
          tlist.remove(i);
          // Restarts from the first action because the larger state may make earlier actions
          // executable.
          i=0;
          continue;
        }
        else i++;
    }
    else{// sensing actions
       if (gS.executable(action)) {
          //just need to add the "sensed" value of any sensed
          // fluent to the ValueTable
          ArrayList tempFL = action.getDelT();//returned the list of delT -> Fluent list
          ArrayList tmpTFluents = action.getFuncList();
          ArrayList tmpMVFValues = new ArrayList();
          GState newS = getProgressedSensingStates(gS, action);
          //The set of newly added MV flunets to the state
          for (int v=0;v<tmpTFluents.size();v++){
            ArrayList vDom = groundInstance.getMVFluentDom((Integer)tmpTFluents.get(v));
            for (int t=0;t<vDom.size();t++)
            tmpMVFValues.add(new GFunc(((Integer)tmpTFluents.get(v)).intValue(), 0, vDom.get(t)));
          }
          updateHeuristics(action, tempFL, tempFL, tmpMVFValues);
          gS = new GState(newS);
          tlist.remove(i);
          i=0;
       }
       else i++;
    }
  }//while
}//method

 /**
  * The action's cost is the largest (method 0) or the summed (other methods) cost of its
  * preconditions, and each listed effect drops to cost+1 if it was higher. Example: preconditions
  * costing 1 and 2 give 3 under max and 4 under sum. The parameters hide the fields of the same
  * names.
  */
 private void updateHeuristics(GAction action, ArrayList FListUpdate,ArrayList TListUpdate, ArrayList MVFListUpdate){
  ArrayList tempFL = action.getPreMT();
  ArrayList tempTL = action.getPrePT();
  ArrayList tempFuncL = action.getPreFT();
  int tempMax=0;
  if (heuristicsMethod==0){ // Max atoms
    for (int i=0;i<tempFL.size();i++){
        int k = ((Integer)tempFL.get(i)).intValue();
        if (tempMax< heuristicsValueF[k]) tempMax = heuristicsValueF[k];
    }
    for (int i=0;i<tempTL.size();i++){
        int k = ((Integer)tempTL.get(i)).intValue();
        if (tempMax< heuristicsValueT[k]) tempMax = heuristicsValueT[k];
    }
    for (int i =0;i<tempFuncL.size();i++){
        int n = getHeuristicsValueOfAtom((GFunc) tempFuncL.get(i));
        if (n>=0){
            if (tempMax<n) tempMax = n;
        }
        else {
            // A precondition value missing from its fluent's domain ends the program.
            System.out.println("Some thing wrong with the MV fluent value... sir");
            System.exit(0);
        }
    }
  }
  else { //Sum atoms
    for (int i=0;i<tempFL.size();i++){
        int k = ((Integer)tempFL.get(i)).intValue();
        tempMax =tempMax+ heuristicsValueF[k];
    }
    for (int i=0;i<tempTL.size();i++){
        int k = ((Integer)tempTL.get(i)).intValue();
        tempMax =tempMax + heuristicsValueT[k];
        }
    for (int i =0;i<tempFuncL.size();i++){
        int n = getHeuristicsValueOfAtom((GFunc) tempFuncL.get(i));
        if (n>=0){
            tempMax = tempMax + n;
        }
        else {
            System.out.println("Some thing wrong with the MV fluent value... sir");
            System.exit(0);
        }
    }
  }
  //update the fluent values
  int s = FListUpdate.size();
  if (s>0){
    for (int i=0;i<s;i++){
        int k = ((Integer)FListUpdate.get(i)).intValue();
        if ( heuristicsValueF[k]>tempMax+1) heuristicsValueF[k] =tempMax+1;
    }
  }
  s = TListUpdate.size();
  if (s>0){
    for (int i=0;i<s;i++){
        int k = ((Integer)TListUpdate.get(i)).intValue();
        if ( heuristicsValueT[k]>tempMax+1) heuristicsValueT[k] =tempMax+1;
    }
  }
  s = MVFListUpdate.size();
  if (s>0){
    for (int i=0;i<s;i++){
        if (getHeuristicsValueOfAtom((GFunc) MVFListUpdate.get(i))>tempMax +1)
        setHeuristicsValueOfAtom((GFunc) MVFListUpdate.get(i), tempMax+1);
    }
  }
}
  
/**
 * Relaxed progression: add effects join the true list and delete effects join the false list, and
 * neither is taken out of the other list, so a literal can end up on both. The update fields
 * receive copies of the effect lists for computeHeuristics.
 */
private GState getProgressedNonSensingStates(GState gState, GAction action){
 GState newS = new GState(gState);
 ArrayList tS = gState.getPredTList();//true fluents of the state
 ArrayList fS = gState.getPredFList();//false fluents of the state
 ArrayList addList = action.getAddT();//addlist for that grounded action
 ArrayList delList = action.getDelT();//deletelist for that grounded action
 ArrayList pf = new ArrayList();//MV effect atoms for that grounded action
 for (int t=0;t<action.numFunc();t++) pf.add(action.getFunc(t));
 FListUpdate= new ArrayList(delList);
 TListUpdate= new ArrayList(addList);
 MVFListUpdate = new ArrayList(pf);
  //xform and sub the p and m list to the state-list
  newS.setTList(setUnion(tS,addList));
  newS.setFList(setUnion(fS,delList));
  ArrayList mvf=newS.getFuncList();
  ArrayList rmvf = new ArrayList();
  int mvfSize = pf.size();
  for (int t=0;t<mvfSize;t++){
    GFunc g = new GFunc();
    g.setLeftSide(((GFunc)pf.get(t)).getLeftSide());
    g.setComparator(0);
    g.setRightSide((String)((GFunc)pf.get(t)).getRightSide());
    rmvf.add(g);
  }
  if (mvfSize!=0) newS.setFuncList(setUnionGFunc(rmvf, mvf));
        newS.setDebugString();
        return newS;
}
/**
 * Each sensed boolean is added to both the true and the false list, and every domain value of each
 * sensed MV fluent is added with comparator 0.
 */
private GState getProgressedSensingStates(GState gState, GAction action){
 GState newS = new GState(gState);
 ArrayList tS = gState.getPredTList();//true fluents of the state
 ArrayList fS = gState.getPredFList();//false fluents of the state
 ArrayList addList = action.getDelT();//delT is taken as add list (progression) for that unpredictable action
 ArrayList delList = action.getDelT();//delT is also taken as delete list (progression) for that unpredictable action
 ArrayList pf = action.getFuncList();
  //xform and sub the p and m list to the state-list
  newS.setTList(setUnion(tS,addList));
  newS.setFList(setUnion(fS,delList));
  ArrayList mvf=newS.getFuncList();
  ArrayList rmvf = new ArrayList();
  int mvfSize = pf.size();
  for (int t=0;t<mvfSize;t++){
    ArrayList tmpDom = groundInstance.getMVFluentDom((Integer) pf.get(t));
    for (int k =0;k<tmpDom.size();k++){
        GFunc g = new GFunc();
        g.setLeftSide(((Integer)pf.get(t)).intValue());
        g.setComparator(0);
        g.setRightSide(tmpDom.get(k));
        rmvf.add(g);
    }
  }
  if (mvfSize!=0)newS.setFuncList(setUnionGFunc(rmvf, mvf));
  newS.setDebugString();
  return newS;
}

/**
 * Looks up the value by its position in the fluent's domain, ignoring case; returns -1 when the
 * value is not in the domain, which updateHeuristics treats as fatal.
 */
public static int getHeuristicsValueOfAtom(GFunc func){
    ArrayList vlist = (ArrayList) heuristicsValueM.get(func.getLeftSide());
    ArrayList domFl = groundInstance.getMVFluentDom(new Integer(func.getLeftSide()));
    for (int j=0;j<domFl.size();j++){
        if (((String)func.getRightSide()).equalsIgnoreCase((String)domFl.get(j))) {
            return ((Integer)vlist.get(j)).intValue();
        }
    }
  return -1;
}
/**
 * Sets every domain position whose value matches, ignoring case; a value missing from the domain
 * changes nothing.
 */
private void setHeuristicsValueOfAtom(GFunc func, int n){
    ArrayList domFl = groundInstance.getMVFluentDom(new Integer(func.getLeftSide()));
    for (int j=0;j<domFl.size();j++){
        if (((String)func.getRightSide()).equalsIgnoreCase((String)domFl.get(j)))
            ((ArrayList)heuristicsValueM.get(func.getLeftSide())).set(j, new Integer(n));
    }
  return;
}

//*******************************************************************************//
//*******************************************************************************//

private ArrayList actionsAdd(Integer pred){
  ArrayList actions = new ArrayList();
  int gActionSize = groundInstance.numAct();
  for (int i=0; i<gActionSize;i++){
    if ((groundInstance.getAGroundedAction(i).getEffectType())!=false);
    else {
        if (groundInstance.getAGroundedAction(i).getAddT().contains(pred)){
            actions.add(groundInstance.getAGroundedAction(i));
            continue;
        }
     }
  }
  return actions;
}
/**
 * Like actionsAdd, but matches the delete lists of non-sensing actions.
 */
private ArrayList actionsDel(Integer pred){
  ArrayList actions = new ArrayList();
  int gActionSize = groundInstance.numAct();
  for (int i=0; i<gActionSize;i++){
    if ((groundInstance.getAGroundedAction(i).getEffectType())!=false);
    else {
        if (groundInstance.getAGroundedAction(i).getDelT().contains(pred)){
            actions.add(groundInstance.getAGroundedAction(i));
            continue;
        }
     }
  }
  return actions;
}
/**
 * Adds an action once for each of its MV effects that matches the fluent and value, ignoring case,
 * so the same action can appear more than once.
 */
private ArrayList actionsAddAtom(GFunc af){
  ArrayList actions = new ArrayList();
  int gActionSize = groundInstance.numAct();
  for (int i=0; i<gActionSize;i++){
    GAction s = new GAction(groundInstance.getAGroundedAction(i));
    if (s.getEffectType()!=false);
    else {
            for (int j=0; j<s.numFunc();j++){
                GFunc af2= s.getFunc(j);
                if (af.getLeftSide()==af2.getLeftSide() && ((String)af.getRightSide()).equalsIgnoreCase((String)af2.getRightSide())){
                    actions.add(s);
                }
            }
     }
  }
  return actions;
}
/**
 * Matches effects on the same fluent with a different value, so one action can be listed once per
 * such effect.
 */
private ArrayList actionsDelAtom(GFunc af){
  ArrayList actions = new ArrayList();
  int gActionSize = groundInstance.numAct();
  for (int i=0; i<gActionSize;i++){
    GAction s = new GAction(groundInstance.getAGroundedAction(i));
    if (s.getEffectType()!=false);
    else {
            for (int j=0; j<s.numFunc();j++){
                GFunc af2= s.getFunc(j);
                if (af.getLeftSide()==af2.getLeftSide() && !((String)af.getRightSide()).equalsIgnoreCase((String)af2.getRightSide())){
                    actions.add(s);
                }
            }
     }
  }
  return actions;
}

//THE MATRIX ELEMENT AT ROW x, COL y holds the "mutex" relationship between fluents x and y
//0 means they are Ok
//1 means they are conflicted
 private int[] mutexPairSetTruePart;
 /**
  * Flattened numPred x numPred tables in row-major order: the pair (x,y) sits at x*numPred+y,
  * where 1 marks a mutex and 0 means none. The atom table is numFunc x numFunc.
  */
 private int[] mutexPairSetFalsePart;
 private int[] mutexPairSetAtomPart;

/**
 * trueOnly selects the table for pairs that cannot both be true; otherwise the table for pairs
 * that cannot both be false is used. r is 1 to mark a pair and 0 to release it.
 */
private void markFluentMutex(int x, int y, int r, boolean trueOnly){
 if (trueOnly)
    mutexPairSetTruePart[x*groundInstance.numPred()+y]=r;
 else 
    mutexPairSetFalsePart[x*groundInstance.numPred()+y]=r;
}

private void markAtomMutex(int x, int y, int r){
 mutexPairSetAtomPart[x*groundInstance.numFunc()+y]=r;
}

/**
 * Returns true only if both fluents are known in the state. With tOnly, they must not both be
 * true; without it, they must not both be false. Example: f1 true and f2 false gives true in both
 * modes, and an unknown fluent gives false.
 */
private boolean notBothTrueFalse(GState state, Integer f1, Integer f2, boolean tOnly){
if (tOnly){
    if ((state.isTrue(f1) && state.isFalse(f2)) || 
        (state.isFalse(f1) && state.isTrue(f2)) || 
        (state.isFalse(f1) && state.isFalse(f2))) return true;
}
else
    if ((state.isTrue(f1) && state.isFalse(f2)) || 
        (state.isFalse(f1) && state.isTrue(f2)) || 
        (state.isTrue(f1) && state.isTrue(f2))) return true;

return false;
}

//******************************************************************************//
private void computeMutexes(){
        //Steps: 
        // 0: mark the pairs made conflicting by the delete and add effects of a non-sensing action
        // 1: mark the pairs made conflicting by the preconditions of the actions achieving one of them
        // 2: release the pairs again when an action achieves one of them without a conflicting precondition
        //trueOnly=true means only trace P(+), trueOnly=false means: only trace P(-)
 int numP = groundInstance.numPred();
 int numA = groundInstance.numFunc();
 int gActionSize;
 int lengthOfPairSet = numP*numP;
 int lengthOfAtomSet = numA*numA;
 // Rebuilt on each call, sized from the current grounding; every pair starts as not mutex.
 mutexPairSetTruePart = new int[lengthOfPairSet];
 mutexPairSetFalsePart = new int[lengthOfPairSet];
 mutexPairSetAtomPart = new int[lengthOfAtomSet];
 for (int i=0; i<lengthOfPairSet;i++){
        mutexPairSetTruePart[i]=0; //all pairs are true there (ok)
        mutexPairSetFalsePart[i]= 0; //all pairs are false there (ok)
         }
 for (int i=0; i<lengthOfAtomSet ; i++){
        mutexPairSetAtomPart[i]=0; //all pairs are true there (ok)   
 }

//Step 0: check conflicts between the delete and add effects of each action
 gActionSize = groundInstance.numAct();
 for (int i =0 ; i< gActionSize;i++){
    GAction na = groundInstance.getAGroundedAction(i);
    if (na.getEffectType()!=false);
    else
    {
        for (int j=0;j<na.numDelete();j++)
            for (int k=0; k< na.numAdd();k++)
            {
                // A delete/add pair of a non-sensing action is marked only if initSp knows both
                // fluents and does not already hold them together. Example: delete 4 true and add
                // 7 false in the initial state marks the pair in both tables.
                if (notBothTrueFalse(initSp, new Integer(na.getDelete(j)), new Integer(na.getAdd(k)), true)) 
                {
                    markFluentMutex(na.getAdd(k),na.getDelete(j), 1, true);
                    markFluentMutex(na.getDelete(j),na.getAdd(k), 1, true);
                }
                if (notBothTrueFalse(initSp, new Integer(na.getDelete(j)), new Integer(na.getAdd(k)), false)) 
                {
                    markFluentMutex(na.getAdd(k),na.getDelete(j), 1, false);
                    markFluentMutex(na.getDelete(j),na.getAdd(k), 1, false);
                }
             }
    }
 }
 
//Step 1: spread the mutexes to the preconditions of the achieving actions
int i=0;
GAction action;
 // A single pass over the flattened indices. Pairs marked during the pass at higher indices are
 // visited later in the same pass, but those at lower indices are not revisited.
 for (int turn=0; turn<lengthOfPairSet;turn++){ 
    if (mutexPairSetTruePart[turn]==1){ 
        // Decodes the row and column, e.g. with 10 fluents, index 23 gives i=2 and j=3.
        i= turn/numP;
        int j = turn - i*numP ;
        //check how Fluent i is achieved by Add lists
        ArrayList achieveList = actionsAdd(new Integer(i));
        for (int z= 0;z<achieveList.size();z++){
            action = (GAction)achieveList.get(z);
            for (int y=0; y< action.numPrecondP();y++){
                //looking for some positive precondition (p) in the same the achieving action (a) 
                if (mutexPairSetTruePart[j*numP + action.getPrecondP(y)]!=0 && mutexPairSetTruePart[j+ action.getPrecondP(y)*numP]!=0) continue;
                if (action.getAddT().contains(new Integer(j))) continue; //if the action achieved both i and j
                if (action.getPrePT().contains(new Integer(j))) continue; //if the action has i,p,q (so, it affected by all of them)
                if (notBothTrueFalse(initSp, new Integer(j), new Integer(action.getPrecondP(y)), true))
                {
                    markFluentMutex(j, action.getPrecondP(y), 1, true);
                    markFluentMutex(action.getPrecondP(y), j, 1, true);
                }
            }
            //check the second part on the other way round
         }
        achieveList = actionsAdd(new Integer(j));
        for (int z= 0;z<achieveList.size();z++){
            action = (GAction)achieveList.get(z);
            for (int y=0; y< action.numPrecondP();y++){
                //looking for some positive precondition (p) in the same the achieving action (a) 
                if (mutexPairSetTruePart[i*numP + action.getPrecondP(y)]!=0 && mutexPairSetTruePart[i+ action.getPrecondP(y)*numP]!=0) continue;
                if (action.getAddT().contains(new Integer(i))) continue; //if the action achieved both i and j
                if (action.getPrePT().contains(new Integer(i))) continue; //if the action has i,p,q (so, it affected by all of them)
                if (notBothTrueFalse(initSp, new Integer(i), new Integer(action.getPrecondP(y)), true))
                {
                    markFluentMutex(i, action.getPrecondP(y), 1, true);
                    markFluentMutex(action.getPrecondP(y), i, 1, true);
                }
            }
         }
         
    }
    if (mutexPairSetFalsePart[turn]==1){ 
        i= turn/numP;
        int j = turn - i*numP ;
        //check how Fluent i is made false by Del lists
        ArrayList achieveList = actionsDel(new Integer(i));
        for (int z= 0;z<achieveList.size();z++){
            action = (GAction)achieveList.get(z);
            for (int y=0; y< action.numPrecondM();y++){
                //looking for some negative precondition (p) in the same the achieving action (a) 
                if (mutexPairSetFalsePart[j*numP + action.getPrecondM(y)]!=0 && mutexPairSetFalsePart[j+ action.getPrecondM(y)*numP]!=0) continue;
                if (action.getDelT().contains(new Integer(j))) continue; //if the action deletes both i and j
                if (action.getPreMT().contains(new Integer(j))) continue; //if the action has i,p,q (so, it affected by all of them)
                if (notBothTrueFalse(initSp, new Integer(j), new Integer(action.getPrecondM(y)), false))
                {
                    markFluentMutex(j, action.getPrecondM(y), 1, false);
                    markFluentMutex(action.getPrecondM(y), j, 1, false);
                }
            }
            //check the second part on the other way round
         }
        achieveList = actionsDel(new Integer(j));
        for (int z= 0;z<achieveList.size();z++){
            action = (GAction)achieveList.get(z);
            for (int y=0; y< action.numPrecondM();y++){
                //looking for some negative precondition (p) in the same the achieving action (a) 
                if (mutexPairSetFalsePart[i*numP + action.getPrecondM(y)]!=0 && mutexPairSetFalsePart[i+ action.getPrecondM(y)*numP]!=0) continue;
                if (action.getDelT().contains(new Integer(i))) continue; //if the action deletes both i and j
                if (action.getPreMT().contains(new Integer(i))) continue; //if the action has i,p,q (so, it affected by all of them)
                if (notBothTrueFalse(initSp, new Integer(i), new Integer(action.getPrecondM(y)), false))
                {
                    markFluentMutex(i, action.getPrecondM(y), 1, false);
                    markFluentMutex(action.getPrecondM(y), i, 1, false);
                }
            }
         }
    }
 }
 
 //Step 2: release the pairs that some action can achieve together 
    for (int turn=0; turn<lengthOfPairSet;turn++){
     // A true-table pair is released by the first achieving action that adds the other fluent too,
     // or whose positive preconditions are all free of the other fluent. An action that deletes
     // the other fluent cannot release the pair.
     if (mutexPairSetTruePart[turn]==1){  
       i = turn/numP;
       int j = turn - i*numP;
       ArrayList achieveList = actionsAdd(new Integer(i));
       for (int z= 0;z<achieveList.size();z++){
            action = (GAction)achieveList.get(z);
            if (action.getDelT().contains(new Integer(j))) continue; //an action deleting j does not release the pair
            if (action.getAddT().contains(new Integer(j))) {//if the action adds the j-th fluent too, they are not mutex anymore
                markFluentMutex(i,j,0,true);
                markFluentMutex(j,i,0,true);
                break;
            }
            //if no precondition of the action is mutex with j, then they are not mutex
            int y;
            for (y=0; y< action.numPrecondP();y++){
                // The scan stops at the first precondition marked mutex with j in both directions;
                // reaching the end releases the pair.
                if (mutexPairSetTruePart[action.getPrecondP(y)*numP+j]!=0 && mutexPairSetTruePart[action.getPrecondP(y)+j*numP]!=0) break;
            }
            if (y>=action.numPrecondP()){
                markFluentMutex(i,j,0,true);
                markFluentMutex(j,i,0,true);
                break;
            }
         }//telescoping from i to j
        achieveList = actionsAdd(new Integer(j));
        for (int z= 0;z<achieveList.size();z++){
            action = (GAction)achieveList.get(z);
            if (action.getDelT().contains(new Integer(i))) continue; //an action deleting i does not release the pair
            if (action.getAddT().contains(new Integer(i))) {//if the action adds the i-th fluent too, they are not mutex anymore
                markFluentMutex(i,j,0,true);
                markFluentMutex(j,i,0,true);
                break;
            }
            //if no precondition of the action is mutex with i, then they are not mutex
            int y;
            for (y=0; y< action.numPrecondP();y++){
                // Here the scan stops at the first precondition marked mutex with i in either
                // direction.
                if (mutexPairSetTruePart[action.getPrecondP(y)*numP+i]!=0 || mutexPairSetTruePart[action.getPrecondP(y)+i*numP]!=0) break;
            }
            if (y>=action.numPrecondP()){
                markFluentMutex(i,j,0,true);
                markFluentMutex(j,i,0,true);
                break;
            }
        }//telescoping from j to i
    }
    if (mutexPairSetFalsePart[turn]==1){
     i = turn/numP;
     int j = turn - i*numP;
     ArrayList achieveList = actionsDel(new Integer(i));
     for (int z= 0;z<achieveList.size();z++){
        action = (GAction)achieveList.get(z);
        // A false-table pair is released by a deleting action that deletes j and does not add it,
        // or whose negative preconditions are all free of j.
        if (!action.getAddT().contains(new Integer(j)) && action.getDelT().contains(new Integer(j))) {//if the action deletes the j-th fluent too, they are not mutex anymore
                markFluentMutex(i,j,0,false);
                markFluentMutex(j,i,0,false);
                break;
        }
        //if no precondition of the action is mutex with j, then they are not mutex
        int y;
        for (y=0; y< action.numPrecondM();y++){
            if (mutexPairSetFalsePart[action.getPrecondM(y)*numP+j]!=0 && mutexPairSetFalsePart[action.getPrecondM(y)+j*numP]!=0) break;
        }
        if (y>=action.numPrecondM()){
            markFluentMutex(i,j,0,false);
            markFluentMutex(j,i,0,false);
            break;
        }
       }
     }    
    }
   
 }
//*******************************************************************************//
private boolean containMutexes(GState state){
if (!useMutex) return false;
int numP = groundInstance.numPred();
int lengthOfPairSet = numP*numP;
for (int turn=0; turn<lengthOfPairSet;turn++){
    if (mutexPairSetTruePart[turn]==1){     
        int i = turn/numP;
        int j = turn - i*numP ;
        if (i!=j && state.isTrue(new Integer(i)) && state.isTrue(new Integer(j))) return true;
    }
    if (mutexPairSetFalsePart[turn]==1){ 
        int i= turn/numP;
        int j = turn - i*numP ;
        if (i!=j && state.isFalse(new Integer(i)) && state.isFalse(new Integer(j))) return true;
    }
  }
return false;
}
//*******************************************************************************//


//*******************************************************************************//
public static double setFvalue(ArrayList glist){
double val=0;
double temp=0;
if (heuristicsMethod==0) {
    temp = -1; 
}
else temp= 0;
for (int i = 0; i< glist.size();i++){
    if (heuristicsMethod==0 || heuristicsMethod==1){
        ((GState) glist.get(i)).setStateHeuValue(heuristicsMethod);
        if (((GState) glist.get(i)).getStateHeuValue()>temp) temp = ((GState)glist.get(i)).getStateHeuValue();
    }
    else {
        temp+=((GState) glist.get(i)).getStateHeuValue();
    }
}       
val = val + temp;
return val;
}

/**
 * Reports the time since timeP, then each solution's action trail printed from its last entry to
 * its first, to both the console and result.
 */
private void printSolutions(ArrayList solutions){
timeX = new Date().getTime();
System.out.println("*********************************************************");
System.out.println("[#Solutions: "+solutions.size()+"] <Solving: "+(timeX - timeP)+" milisecs.>");
result+="*********************************************************\n";
result+="[#Solutions: "+solutions.size()+"] <Solving: "+(timeX - timeP)+" milisecs.>\n";

     for (int i=0;i<solutions.size(); i++){
        ArrayList actions = ((GState)solutions.get(i)).getActions() ;
        int actionsSize = actions.size();
        System.out.print("#"+i+": ");
        result += "#"+i+": ";
        for (int j=actionsSize-1;j>=0;j--){
        System.out.print(actions.get(j)+" ");
        result += actions.get(j)+" ";
        }
        
        result+="\n";
        System.out.println();
     }
     System.out.println("\n\t*** Mutex: "+ useMutex + "; Heuristics: " + heuristicsMethod );
     System.out.println("\t*** Num of states: "+searchTree.getSize()+"; Level: "+ searchTree.getLevel());
}

/**
 * Shows the usage text in a dialog and also prints it to the console.
 */
private void printUsage(){
  usage ="Usage:\njava [dir]aSense [domain problem] [option]\n"+
        "\tOption:\n"+
        "\t-optimal              Find an optimal plan (specifying by a metric function)\n"+
        "\t-#plan number         Find 'number' of plans (number=0 --> find all plans)\n"+
        "\t-linux                Running in Unilix/Linux environment\n";
     usage+=" [No copyright (c), all right offered]\n\n";
    JOptionPane.showMessageDialog(mainPane,usage);
    System.out.println(usage);
}

boolean recallParser = false;
/**
 * Passed to Grounding in solve.
 */
boolean skipDuplicateParameters = false; 
boolean removeUnknown = false;
/**
 * Passed to searchTree.getAllState and flipped by searchSolution when a level produces nothing.
 */
boolean switchingHeuristics = false;

/**
 * Set by solve to the problem being solved.
 */
Problem problemInstance = null;


//store the new found (non-duplicated) solutions of the current domain and problem only
ArrayList solutionList = new ArrayList();

/**
 * The combo boxes only set the static options read by the next search; the buttons open, save or
 * search.
 */
public void actionPerformed(ActionEvent e) { 
    if (e.getActionCommand().equalsIgnoreCase("Heuristics")){
        String str = (String) heuristicsBox.getSelectedItem();
        if (str.startsWith("Max")){
            heuristicsMethod = 0;
        }
        else if (str.startsWith("Sum")){
            heuristicsMethod = 1;
        }
        else if (str.startsWith("None")){
            heuristicsMethod = -1;
        }
    }
    else if (e.getActionCommand().equalsIgnoreCase("Mutex")){
        String str = (String) mutexBox.getSelectedItem();
        if (str.startsWith("Yes")){
            useMutex = true;
        }
        else {
            useMutex = false;
        }
    }
    else if (e.getActionCommand().equalsIgnoreCase("OpenDom"))
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(currentDir));
        int returnVal = chooser.showOpenDialog(mainPane);
        //Test whether the chooser really opens file or press cancel
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            // Remembers the chosen directory for later dialogs and for the paths prepareJob
            // builds.
            currentDir = chooser.getCurrentDirectory().getAbsolutePath();
            try{
               BufferedReader  in =  new BufferedReader(new FileReader(chooser.getSelectedFile()));
               String str = "";
               textDomainArea.setText("");
               while ((str = in.readLine())!=null)
                 textDomainArea.append(str +"\n");
               in.close();
                textDomainArea.setCaretPosition(0);
                textDomainArea.repaint();
                // Text without "(:" is rejected: the area is cleared and currentDomFile stays as
                // it was.
                if (textDomainArea.getText().indexOf("(:")<0)
                   {
                     JOptionPane.showMessageDialog(mainPane,
                     chooser.getSelectedFile().getName() + " may not be a domain file ... ");
                     textDomainArea.setText("");
                   }
                 else currentDomFile = chooser.getSelectedFile().getName();
                  
            } catch (Exception ex){ex.printStackTrace();}
       } 
      
     }
     else if (e.getActionCommand().equalsIgnoreCase("SaveDom"))
     {
        String str = textDomainArea.getText();
        if (str.length()==0)
           {
             JOptionPane.showMessageDialog(mainPane,
             "Nothing to save ... ");
           }
        else //save file
          {
           // v stays -1 when no file name is known yet. The save chooser opens in that case or
           // when the user answers No; Cancel does nothing.
           int v=-1;
           if (currentDomFile.length()!=0)
             {
               //exist current file
               try{
                   v=JOptionPane.showConfirmDialog(mainPane,
                   "The domain file "+
                   currentDomFile + 
                   " already exists, replace it ?");
                    if (v==JOptionPane.OK_OPTION)
                  {
                    // Overwrites the file at currentDir joined with the name, using the separator
                    // chosen for this platform.
                    File x = new File(currentDir+fileSeparator+currentDomFile);
                    try{
                     FileWriter fw = new FileWriter(x);
                     fw.write(str);
                     fw.flush();fw.close();
                   } catch (IOException ex){ex.printStackTrace(); JOptionPane.showMessageDialog(mainPane, "Could not save: " + ex.getMessage());}
                  }
                } catch (Exception ex){ex.printStackTrace();}
              }//
                        
            if(currentDomFile.length()==0 || v==JOptionPane.NO_OPTION)
            {
            JFileChooser chooser = new JFileChooser();
            chooser.setCurrentDirectory(new File(currentDir));
            int returnVal = chooser.showSaveDialog(mainPane);
            //Test whether the chooser really opens file or press cancel
            if(returnVal == JFileChooser.APPROVE_OPTION) {
                try{
                FileWriter fw1 = new FileWriter(chooser.getSelectedFile());
                fw1.write(str);
                fw1.flush();fw1.close();
                } catch (IOException ex){ex.printStackTrace(); JOptionPane.showMessageDialog(mainPane, "Could not save: " + ex.getMessage());}
              } 
            }
        }//save
    }
   else if (e.getActionCommand().equalsIgnoreCase("OpenProb"))
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(currentDir));
        int returnVal = chooser.showOpenDialog(mainPane);
        //Test whether the chooser really opens file or press cancel
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            currentDir = chooser.getCurrentDirectory().getAbsolutePath();
            try{
               BufferedReader  in =  new BufferedReader(new FileReader(chooser.getSelectedFile()));
               String str = "";
               textProblemArea.setText("");
               while ((str = in.readLine())!=null)
                 textProblemArea.append(str +"\n");
               in.close();
               textProblemArea.setCaretPosition(0);
                textProblemArea.repaint();
               // The ":init" test ignores case; a file that fails it is cleared and its name is
               // not recorded.
               if (textProblemArea.getText().toLowerCase().indexOf(":init")<0)
                 {
                   JOptionPane.showMessageDialog(mainPane,
                   chooser.getSelectedFile().getName() + " may not be a problem file ... ");
                   textProblemArea.setText("");
                 }
              else currentProbFile = chooser.getSelectedFile().getName();
            } catch (Exception ex){ex.printStackTrace();}
       } 
     }
     else if (e.getActionCommand().equalsIgnoreCase("SaveProb"))
     {
        String str = textProblemArea.getText();
        if (str.length()==0)
           {
             JOptionPane.showMessageDialog(mainPane,
             "Nothing to save ... ");
           }
        else //save file
          {
           int v=-1;
           if (currentProbFile.length()!=0)
             {
               //exist current file
               try{
                v=JOptionPane.showConfirmDialog(mainPane,
                "The problem file "+
                currentProbFile + 
                " already exists, replace it ?");
              if (v==JOptionPane.OK_OPTION)
                  {
                    File x = new File(currentDir+fileSeparator+currentProbFile);
                    try{
                     FileWriter fw = new FileWriter(x);
                     fw.write(str);
                     fw.flush();fw.close();
                    } catch (IOException ex){ex.printStackTrace(); JOptionPane.showMessageDialog(mainPane, "Could not save: " + ex.getMessage());}
                  }
                } catch (Exception ex){ex.printStackTrace();}
              }//currentProbFile.length()!=0
                        
            if (currentProbFile.length()==0 || v==JOptionPane.NO_OPTION)
            {
            JFileChooser chooser = new JFileChooser();
            chooser.setCurrentDirectory(new File(currentDir));
            int returnVal = chooser.showSaveDialog(mainPane);
            //Test whether the chooser really opens file or press cancel
            if(returnVal == JFileChooser.APPROVE_OPTION) {
                try{
                FileWriter fw1 = new FileWriter(chooser.getSelectedFile());
                fw1.write(str);
                fw1.flush();fw1.close();
                } catch (IOException ex){ex.printStackTrace(); JOptionPane.showMessageDialog(mainPane, "Could not save: " + ex.getMessage());}
              } 
            }
        }//save
   }
   else if (e.getActionCommand().equalsIgnoreCase("SearchPlan"))
   {
        // Runs the whole search synchronously on the event thread, then shows all accumulated
        // output and scrolls to its end.
        prepareJob();
        textResultArea.setText(result);
        textResultArea.setCaretPosition(textResultArea.getText().length());
   }//search
   else if (e.getActionCommand().equalsIgnoreCase("SavePlan"))
     {
        String str = textResultArea.getText();
        if (str.length()==0)
           {
             JOptionPane.showMessageDialog(mainPane,
             "Nothing to save ... ");
           }
        else //save file
          {
           int v=-1;
           if (currentPlanFile.length()!=0)
             {
               //exist current file
               try{
                v=JOptionPane.showConfirmDialog(mainPane,
                "The plan file "+
                currentPlanFile + 
                " already exists, replace it ?");
              if (v==JOptionPane.OK_OPTION)
                  {
                    // The plan name is stored as an absolute path, so no directory is joined here.
                    File x = new File(currentPlanFile);
                    try{
                     FileWriter fw = new FileWriter(x);
                     fw.write(str);
                     fw.flush();fw.close();
                    } catch (IOException ex){ex.printStackTrace(); JOptionPane.showMessageDialog(mainPane, "Could not save: " + ex.getMessage());}
                  }
                } catch (Exception ex){ex.printStackTrace();}
              }//currentPlanFile.length()!=0
                        
            if (currentPlanFile.length()==0 || v==JOptionPane.NO_OPTION)
            {
            JFileChooser chooser = new JFileChooser();
            chooser.setCurrentDirectory(new File(currentDir));
            int returnVal = chooser.showSaveDialog(mainPane);
            //Test whether the chooser really opens file or press cancel
            if(returnVal == JFileChooser.APPROVE_OPTION) {
                currentPlanFile = chooser.getSelectedFile().getAbsolutePath();
                try{
                FileWriter fw1 = new FileWriter(chooser.getSelectedFile());
                fw1.write(str);
                fw1.flush();fw1.close();
                } catch (IOException ex){ex.printStackTrace(); JOptionPane.showMessageDialog(mainPane, "Could not save: " + ex.getMessage());}
              } 
            }
        }//save
      
    }


}

// parses the domain and problem files and solves the problem
private void prepareJob(){
    // Works out the two file paths, parses the domain and then the problem with one parser through
    // ReInit, checks that the problem names this domain, and hands both to solve on a new
    // instance. Any failure shows a dialog and returns before solving.
    SensingParser parser=null;
    aSense me=new aSense();
    if (recallParser==false){
     parser = new SensingParser(System.in);
     recallParser = true;
     }
    else
        parser.ReInit(System.in);
   

    // The option is chosen on the first search only; later searches reuse it, and "-g" rebuilds
    // the paths from the current directory and names.
    if (currentOption.length()==0){
        if (argsPlanner.length==0){
            //No arguments, just create a dialog for choosing files in the same/specified default dir
            currentOption = "-g";
            domName = new String(currentDir+fileSeparator+currentDomFile);
            probName = new String(currentDir+fileSeparator+currentProbFile);
        }
        else
        if (argsPlanner.length==2 && !argsPlanner[0].startsWith("-") && !argsPlanner[1].startsWith("-")){
            currentOption = "-t";
            currentDomFile = argsPlanner[0];
            currentProbFile = argsPlanner[1];
            domName = new String(currentDomFile);
            probName = new String(currentProbFile);
        }
        else{
               if (argsPlanner.length==1 && argsPlanner[0].startsWith("-linux")){
                    currentOption = "-g";
                    fileSeparator = "/";
                    domName = new String(currentDir+fileSeparator+currentDomFile);
                    probName = new String(currentDir+fileSeparator+currentProbFile);
                } else {
                    // Any other argument list shows the usage and ends the program.
                    me.printUsage();
                    System.exit(0);
        }}
    }//
    else{
        if (currentOption.equalsIgnoreCase("-g")){
            domName = new String(currentDir+fileSeparator+currentDomFile);
            probName = new String(currentDir+fileSeparator+currentProbFile);
        }
    }
                    
    
     if (domName.length() ==0 || probName.length () ==0) {
        System.out.println("\n You need to provide both Domain and Problem files");
        JOptionPane.showMessageDialog(mainPane,"You need to provide both Domain and Problem files");
        return;
     }       
     Domain targetDomain = new Domain(); 
     Problem targetProblem = new Problem();
     
        System.out.println("\n - Domain file: " +currentDomFile+"\n - Problem file: " + currentProbFile);
        result += "\n - Domain file: " +currentDomFile+"\n - Problem file: " + currentProbFile+"\n";
        timeX = new Date().getTime(); 
        // parsing the domain file
        FileInputStream entry = null;
        try {
          entry = new FileInputStream(domName);
          parser.ReInit(entry);
        } catch (FileNotFoundException t) {
            warning = "   !!!Domain file "+currentDomFile+" not found!!!";
            System.out.println(warning);
            JOptionPane.showMessageDialog(mainPane,warning);
            return;
        }
        try {
          targetDomain = parser.parse_domain_adc(); result += "\t;;Domain file succesfully read !!\n";
          System.out.println("   ;;Domain file succesfully read !!");
        }
        catch (ParseException e) {
            warning = "   !!!Exception while parsing domain file!!!";
            System.out.println(warning);
            JOptionPane.showMessageDialog(mainPane,warning);
                  e.printStackTrace();
            return;
        }
        finally { try { entry.close(); } catch (IOException x) {} }
        FileInputStream entry2 = null;
        try {
          entry2 = new FileInputStream(probName);
          parser.ReInit(entry2);
        } catch (FileNotFoundException t) {
            warning = "   !!!Problem file "+currentProbFile+" not found!!!";
            System.out.println(warning);
            JOptionPane.showMessageDialog(mainPane,warning);
            return;
        }
        try {
            targetProblem = parser.parse_problem_adc();
            // The problem's declared domain must equal the domain's name, ignoring case, before
            // anything is grounded.
            if( ! targetProblem.getDomain().equalsIgnoreCase(targetDomain.getName())) {
                warning = "   !!!Domain & Problem mismatch !!!";
                System.out.println(warning);
                JOptionPane.showMessageDialog(mainPane,warning);
                return;
            }//mismatch
            System.out.println("   ;;Problem file succesfully read !!");
            result += "\t;;Problem file succesfully read !!\n";
        }
        catch (ParseException e) {
            warning = "   !!!Exception while parsing problem file !!!";
            System.out.println(warning);
            JOptionPane.showMessageDialog(mainPane,warning);
            e.printStackTrace();
            return;
        }
        finally { try { entry2.close(); } catch (IOException x) {} }
        // Parsing time runs from the first timeX; timeX is then reset to time the grounding in
        // solve.
        timeP=new Date().getTime();
        System.out.println("<Parsing: "+(timeP - timeX)+" milisecs.>");
        result += "<Parsing: "+(timeP - timeX)+" milisecs.>\n";
        timeX = new Date().getTime(); 
        me.solve(targetDomain, targetProblem );
}
/**
 * The grounding calls run in this order before the states are read. getSensedLists, computeMutexes
 * and computeHeuristics then rely on gActions and initSp. The tree is reset and seeded with the
 * goal at level 0, and the best-first search runs from there.
 */
public void solve(Domain d, Problem p){
  groundInstance = new Grounding(d,p, skipDuplicateParameters);
  d.ppTypeTree();
  p.makeTypeMap(d);
  groundInstance.getAllGroundPredicates();
  groundInstance.getInitGoalPreds();
  groundInstance.getInitFuncDB();
  groundInstance.getGroundActions();
  initSp = getInitState(p);
  initSp.setDebugString();
  goalSp = getGoalState(p);
  goalSp.setStateID(0);
  goalSp.setStateLevel(0);
  goalSp.setDebugString();
  problemInstance = p;
  gActions = groundInstance.getGroundedActions();
if (false){
    int cAction = 0;
    for (int actCount = 0; actCount<gActions.size();actCount++){
        if (!((GAction)gActions.get(actCount)).getEffectType()) cAction++;
    }
    
    System.out.println("Num of unknown Boolean fluents: "+(groundInstance.numPred()-initSp.getSize()));
    System.out.println("Num of goals: "+ goalSp.getSize());
    System.out.println("Num of MV fluents: "+(groundInstance.numFunc()));
    System.out.println("Num of Boolean fluents: "+(groundInstance.numPred()));
    System.out.println("Num of nonSensing/sensing/Toal: "+ cAction+"/"+(groundInstance.numAct()-cAction)+"/"+groundInstance.numAct());
    return;
}
    getSensedLists();
  if (useMutex) computeMutexes(); 
  if (heuristicsMethod!=-1) {
	computeHeuristics(heuristicsMethod); //Compute the heuristics values heuristicsValueT, heuristicsValueF & heuristicsValueM
	//Assign the value of the goal state (h value) -> used for regressing in guided search
	goalSp.setStateHeuValue(heuristicsMethod); 
  }
  searchTree.resetTree();
      
  searchTree.addState(goalSp, 0);
  timeP=new Date().getTime();
  System.out.println("<Grounding: "+(timeP - timeX)+" milisecs.>");
  System.out.println("*********************************************************\nStart searching for solutions ...");
  result += "<Grounding: "+(timeP - timeX)+" milisecs.>\n";
  result += "*********************************************************\nStart searching for solutions ...\n";
  System.out.println("\n*** Mutex: "+ useMutex + "; Heuristics: " + heuristicsMethod );
  // These counters are reset so that each search starts from the same values.
  sensorCutOff = 300;
  closedIndex = 0;
  numExpandedStates=0;

  System.out.println("*** Using Best First Search");
  timeX = new Date().getTime();
  searchSolutionAStar();
  // solutionList belongs to this instance, which prepareJob creates anew for each search, so the
  // count covers only this run.
  if (!solutionList.isEmpty()) System.out.println("\n--- Number of solutions: "+ solutionList.size());
  else {
        timeP=new Date().getTime();
        System.out.println("\n*********************************************************");
        System.out.println("[Number of Solutions: 0] <Solving: "+(timeP - timeX)+" milisecs.>");
        result+="*********************************************************\n";
        result+="[Number of Solutions: 0] <Solving: "+(timeP - timeX)+" milisecs.>\n";
        System.out.println("\n\t*** Mutex: "+ useMutex + "; Heuristics: " + heuristicsMethod );
        System.out.println("\t*** Num of states: "+searchTree.getSize()+"; Level: "+ searchTree.getLevel());
  }
}

//THIS METHOD IS USED TO GET THE INITIAL STATE OF THE PROBLEM
private GState getInitState(Problem p){
 // Builds the state from the grounded initial true and false literal IDs only; no MV atoms are set
 // here.
 GState aState = new GState();
 aState.setTList(groundInstance.getInitPosPredIDList());
 aState.setFList(groundInstance.getInitNegPredIDList());
 return aState;
}
//THIS METHOD IS USED TO GET THE GOAL STATE OF THE PROBLEM
private GState getGoalState(Problem p){
 // Builds the goal from the grounded goal literal IDs only; regression starts from this state.
 GState state = new GState();
 state.setTList(groundInstance.getGoalPosPredIDList());
 state.setFList(groundInstance.getGoalNegPredIDList());
 return state; 
}
}
