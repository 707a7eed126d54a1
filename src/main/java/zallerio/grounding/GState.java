package zallerio.grounding;

import java.util.ArrayList;
import java.util.BitSet;

import zallerio.aSense;

/**
 * GState: a grounded state
 *
 * for Boolean Propositions,
 *     TrueList : IDs of propositions that are known to be true
 *     FalseList: IDs of propositions that are known to be false
 *     any other proposition is unknown
 *
 * for MV Propositions,
 *     funcList: GFunc entries pairing a proposition ID with
 *               its value
 *
 * A state also keeps the actions leading to it, its level,
 * its heuristics value and a set of closed flags.
 *
 */
public class GState {

  private ArrayList predTList;
  private ArrayList predFList;
  private ArrayList funcList;

  private int ID;
  private int level;
  private int heuristicsValue;
  private ArrayList actions;
  private BitSet closedSets;
  private boolean closed;
  private String debugString;

  public GState () {
      predTList = new ArrayList();
      predFList = new ArrayList();
      funcList = new ArrayList();
      ID = -1;
      level = -1;
      heuristicsValue = -1;
      actions = new ArrayList();
      // 500 is only an initial size; set and get grow or return false past it.
      closedSets = new BitSet(500);
      closed = false;
  }

  /**
   * Copy Constructor
   */
  public GState (GState state) {

     // Lists are copied shallowly, so the GFunc entries are shared. The getters already return
     // copies.
     predTList = new ArrayList(state.getPredTList());
     predFList = new ArrayList(state.getPredFList());
     funcList = new ArrayList(state.getFuncList());
     ID = state.getStateID();
     level = state.getStateLevel();
     heuristicsValue = state.getStateHeuValue();
     actions = state.getActions();
     this.debugString = state.getDebugString();
     // The same BitSet object is shared with the source: setClosedSet on either state shows in
     // both until one calls resetClosedSets.
     closedSets = state.getClosedSets();
     closed = state.getClosed();

  }


    public void resetClosedSets() {
      closedSets = new BitSet();
    }

    public boolean getClosed() {
      return closed;
    }

   public void setClosed(boolean value) {
      closed = value;
    }

    public boolean getClosedSet(int index) {
      return closedSets.get(index);
    }

    public void setClosedSet(int index) {
      closedSets.set(index);
    }

    public BitSet getClosedSets() {
      return closedSets;
    }

    // set ID
    public void setStateID(int id) {
      ID = id;
    }

    // get ID
    public int getStateID() {
      return ID;
    }

    public void setStateLevel(int currentLevel) {
       level = currentLevel;
    }

    public int getStateLevel() {
       return level;
    }

   /**
    * Each list entry indexes aSense's per-fluent arrays. With type 0 the value is the largest
    * entry; otherwise the values are summed. False values 3 and 5 with a true value 2 give 5 or
    * 10.
    */
   public void setStateHeuValue (int type) {

       int hv = 0, i;

       // type:  0 - max, otherwise - add

     // handle false fluents
     for (i = 0; i < predFList.size(); i ++)
       if (type == 0)
       {
           if (hv < aSense.heuristicsValueF[((Integer)predFList.get(i)).intValue()])
           hv = aSense.heuristicsValueF[((Integer)predFList.get(i)).intValue()];
       }
        else hv += aSense.heuristicsValueF[((Integer)predFList.get(i)).intValue()];

     // handle true fluents
     for (i = 0; i < predTList.size(); i ++)
         if (type == 0)
         {
           if (hv < aSense.heuristicsValueT[((Integer)predTList.get(i)).intValue()])
                      hv = aSense.heuristicsValueT[((Integer)predTList.get(i)).intValue()];
         }
         else hv += aSense.heuristicsValueT[((Integer)predTList.get(i)).intValue()];

     // handle function list
     for (i = 0; i < funcList.size(); i ++) {
       // A negative MV value ends the whole process rather than being skipped.
       int fv = aSense.getHeuristicsValueOfAtom((GFunc)funcList.get(i));
       if (fv < 0) {
         System.out.println("Something wrong with the heuristics of MV Fluents ...");
         System.exit(0);
       }
       if (type ==0)
       {
           if (hv < fv) hv = fv;
       }
       else hv += fv;
     }

     // Capped at aSense.MAXINT, so sums above it compare equal.
     if (hv > aSense.MAXINT) heuristicsValue = aSense.MAXINT;
     else heuristicsValue = hv;
   }

  // get heuristics value
  public int getStateHeuValue() {
    return heuristicsValue;
  }

  // get TrueList
  public ArrayList getPredTList() {
    // Returns a copy; changes to it do not reach the state, so use the set or add methods instead.
    return new ArrayList(predTList);
  }

  //get FalseList
  public ArrayList getPredFList() {
      return new ArrayList(predFList);
  }

  // get Functional Proposition List (GFunc entries)
  public ArrayList getFuncList() {
      return new ArrayList(funcList);
  }

  public void setTList (ArrayList l)
  {
    predTList = new ArrayList(l);
  }

  public void setFList (ArrayList l)
  {
     predFList = new ArrayList(l);
  }

  /**
   * setFuncList
   */
  public void setFuncList(ArrayList l) {
    funcList = new ArrayList(l);
  }

  /**
  * add members into the function list
  * funcList may or may not be empty ...
  */
  public void addFuncList(ArrayList l) {
    funcList.addAll(new ArrayList(l));
  }

  /*
   * get actions
   *
   */
  public ArrayList getActions() {
      return new ArrayList(actions);
  }

  /**
   *
   * add an action; "[", "]", " | ..." and "Case..." entries are
   * added as they are, other names in parentheses, and an empty
   * string clears the list
   *
   */
  public void setAction(String action) {
     // Any nonempty string passes this test, so only "" reaches the clear branch.
     if ((action.length() != 0) ||
         action.equalsIgnoreCase("[") ||
         action.equalsIgnoreCase("]") ||
         action.startsWith(" | ") ||
         action.startsWith("Case"))
     {
       // Plain names are wrapped: "move" is stored as "(move)", while "[" or "Case1" are stored
       // unchanged.
       if ((action.length() != 0) &&
         action.equalsIgnoreCase("[") == false &&
         action.equalsIgnoreCase("]") == false &&
         action.startsWith(" | ") == false &&
         action.startsWith("Case") == false)
           actions.add("("+action+")");
       else
           actions.add(action);
     }
     else actions.clear();
  }

  /**
   * append actions
   *
   */
  public void setActions(ArrayList l) {
    // Appends after existing entries and never replaces them.
    if (!l.isEmpty()) actions.addAll(l);
  }

  public int getSize() {
      return ( predTList.size() + predFList.size() + funcList.size() );
  }

  public int getTSize() {
     return ( predTList.size() );
  }

  public int getFSize() {
     return ( predFList.size() );
  }

  public int getFuncSize() {
    return ( funcList.size() );
  }

  /**
   * get a member of MV Fluent
   */
  public GFunc getAFunc(int i) {
     return ( (GFunc)funcList.get(i));
  }

  /**
   * check if a proposition is true in State
   */
  public boolean isTrue (Integer pp) {

    return (predTList.contains(pp));
  }

  /**
   * check if a proposition is false in State
   */
  public boolean isFalse (Integer pp) {

      return (predFList.contains(pp));
  }

  /**
   * check if a proposition is unknown in State
   */
  public boolean isUnknown (Integer pp) {

      // Unknown means in neither list. An ID in both lists counts as true and false, not unknown.
      return
      !predTList.contains(pp) &&
      !predFList.contains(pp);
  }

  /**
   * check if the MV Proposition's value
   * is equivalent to gf
   *
   * the comparator is ignored, only equality is checked
   */
  public boolean isTrueMVFluent(GFunc gf) {

    for (int i = 0; i < funcList.size(); i ++)
    {
      GFunc f2 = (GFunc) funcList.get(i);
      // Matching is case-insensitive. Both right sides are cast to String, so any other type
      // throws ClassCastException.
      if (f2.getLeftSide() ==  gf.getLeftSide() &&
         ((String)f2.getRightSide()).equalsIgnoreCase((String)gf.getRightSide()))
       {
          return true;
       }
    }

    return false;
  }

  /**
   * check if MV Proposition's value is unknown in State
   */
  public boolean isUnknownMVFluent(Integer gMV) {

    for (int i = 0; i < funcList.size(); i ++)
    {
      GFunc f2 = (GFunc) funcList.get(i);
      if (f2.getLeftSide() ==  gMV.intValue())
        return false;
    }

    return true;
  }

  /**
   * get the ith MV's value
   */
  public String getValueOfithMVF(int index) {
     return (String)((GFunc)funcList.get(index)).getRightSide();
  }

  /**
   * get AMVF's value names
   *
   */
  public String getValueOfAMVF(Integer ap) {
    for (int i = 0; i < funcList.size(); i ++) {
    GFunc f2 = (GFunc) funcList.get(i);
      if (f2.getLeftSide() ==  ap.intValue())
         return (String)f2.getRightSide();
    }

    // null means the fluent has no entry, that is, it is unknown.
    return null;
  }

  /**
   * check if an action is applicable for a given state
   *
   * The action is rejected when
   *  - an add effect is false in the state or a delete effect
   *    is true in the state,
   *  - an MV effect gives a fluent another value than the state's,
   *  - it has effects but none of them is already in the state,
   *  - a positive precondition is false in the state and not
   *    in the delete list,
   *  - a negative precondition is true in the state and not
   *    in the add list.
   *
   */
  public boolean applicable(GAction a) {

    ArrayList common,
    tmpFalseList,
    tmpTrueList,
    tmpPrecond,
    tmpAdd,
    tmpDelete;

    int i;
    // Stays true only while no add effect is already true and no delete effect is already false.
    boolean spare = true;

    tmpFalseList = getPredFList();
    tmpTrueList = getPredTList();

    tmpAdd = a.getAddT();
    for (i = 0; i < tmpAdd.size(); i ++)
    {//no add effect may be false in the state
      Integer pp = (Integer)tmpAdd.get(i);
      if (tmpTrueList.contains(pp))
        spare = false;
      if(tmpFalseList.contains(pp)) return false;
    }

    tmpDelete = a.getDelT();
    for (i = 0; i < tmpDelete.size(); i ++)
    {//no delete effect may be true in the state
      Integer pp = (Integer)tmpDelete.get(i);
      if (tmpFalseList.contains(pp))  {
        spare = false;
       }
      if (tmpTrueList.contains(pp)) return false;
    }

    for (i = 0; i < a.numFunc(); i ++)
    {//no MV effect may give a fluent another value than the state's
      String value = getValueOfAMVF(new Integer(a.getFunc(i).getLeftSide()));
      if (value != null && !value.equalsIgnoreCase((String)a.getFunc(i).getRightSide())) return false;
    }

    // an action with effects must share at least one with the state
    if ((tmpDelete.size() + a.numAdd()) > 0 && spare)  {
      return false;
    }



    common = new ArrayList();
    tmpPrecond = a.getPrePT();

    /*
     * positive preconditions that are false in the state
     * must all be in the action's delete list
     */
    for (i=0, tmpFalseList = getPredFList();
         i < tmpFalseList.size();i++) {
        Integer pp = (Integer)tmpFalseList.get(i);
        if (tmpPrecond.contains(pp)) common.add(pp);
    }
    // Positive preconditions false in the state are allowed only if the action deletes them too.
    if (!common.isEmpty() && !tmpDelete.containsAll(common))
        return false;

    common.clear();

    /*
     * negative preconditions that are true in the state
     * must all be in the action's add list
     */
    tmpPrecond = a.getPreMT();// get negative preconditions
    tmpTrueList = getPredTList();
    tmpAdd = a.getAddT();
    for (i=0; i<tmpTrueList.size(); i++) {
        Integer pp = (Integer)tmpTrueList.get(i);
        if (tmpPrecond.contains(pp)) common.add(pp);
    }
    // Negative preconditions true in the state are allowed only if the action adds them too.
    if (!common.isEmpty() && !tmpAdd.containsAll(common))
        return false;

    return true;
  }

  /**
   * check if the action is executable in a given state
   * 1) All positive preconditions are true in the state
   * 2) All negative preconditions are false in the state
   * 3) MV preconditions agree with the MV fluents of the state
   * An empty state accepts every action.
   *
   */
  public boolean executable(GAction a) {

    ArrayList tmpFalseList,
    tmpTrueList,
    tmpFuncList,
    tmpPrecond;
    int i, j, k, n;


    tmpTrueList = getPredTList();
    tmpFalseList = getPredFList();
    tmpFuncList = getFuncList();

     // initial state is NULL
     if (tmpTrueList.isEmpty() &&
          tmpFalseList.isEmpty() &&
          tmpFuncList.isEmpty())  {
        return true;
    }

    // An unknown positive precondition fails this, just like a false one.
    if (!tmpTrueList.containsAll(a.getPrePT()))
       return false;

    // keep in touch with negative preconditions
    if (!tmpFalseList.containsAll(a.getPreMT()))
       return false;

    tmpPrecond = a.getPreFT();
    k = tmpPrecond.size();
    n = tmpFuncList.size();
    for (i = 0; i < k; i ++)
    {
      GFunc target = (GFunc)tmpPrecond.get(i);

      // A precondition whose fluent has no entry in the state passes unchecked. Several entries
      // with the same left side must all satisfy it.
      for (j = 0; j < n; j ++)
      {
        GFunc f2 = (GFunc)tmpFuncList.get(j);
        if (target.getLeftSide() == f2.getLeftSide())
        {
          // comparator 0 requires equal values, any other one different values
          if (target.getComparator() == 0)
          {
            if (!((String)target.getRightSide()).equalsIgnoreCase((String)f2.getRightSide()))
              return false;
          }
          else if (((String)target.getRightSide()).equalsIgnoreCase((String)f2.getRightSide()))
            return false;
        }
      }
    }

    return true;
  }

  /**
   * get the state's representation string
   */
  public String toString() {
     String tmp = new String();
     int i;

     // Format is "[true ... | false ... | f=value ... ]", with names looked up in
     // aSense.groundInstance.
     tmp = "[";
     for (i = 0; i < predTList.size(); i ++)
       tmp += (aSense.groundInstance.getPredSig(((Integer)predTList.get(i)).intValue())+" ");
     tmp += "| ";
     for (i = 0; i < predFList.size(); i ++)
       tmp += (aSense.groundInstance.getPredSig(((Integer)predFList.get(i)).intValue())+" ");
     tmp += "| ";
     for (i = 0; i < funcList.size(); i ++)
     {
       GFunc f = (GFunc) funcList.get(i);
       tmp += (aSense.groundInstance.getFuncSig(f.getLeftSide())+"="
               +f.getRightSide()+" ");
     }
     tmp += "]";
     return tmp;
  }

  /**
   * set the Debug's Flag string
   */
  public void setDebugString() {
     // Snapshot of the current contents; later changes to the state do not update it.
     this.debugString = toString();
  }

  /**
   * get the Debug's Flag
   */
  public String getDebugString() {
     return debugString;
  }

} // end of GState
