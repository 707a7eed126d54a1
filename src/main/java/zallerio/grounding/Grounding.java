/*
 * Grounds a parsed planning domain and problem into fully instantiated predicates, multi-valued
 * functions and actions, each named by a signature string that joins a name and its objects with
 * "*". The index of a signature in its list serves as its ID everywhere else.
 * getAllGroundPredicates must run before getInitGoalPreds and getGroundActions, because both look
 * up IDs in predSigList. getInitFuncDB must run before getGroundActions when actions use
 * functions. getInitGoalPreds must also run before getGroundActions, whose static-precondition
 * filter reads the initial positive IDs. Any lookup failure prints a message and ends the JVM.
 */
package zallerio.grounding;

import java.util.ArrayList;
import java.util.Hashtable;

import zallerio.basic.Action;
import zallerio.basic.Function;
import zallerio.basic.Predicate;
import zallerio.parsing.Domain;
import zallerio.parsing.Problem;

public
class Grounding
{
    /**
     * The position of a signature in this list is its predicate ID; funcSigList and funcValueList
     * are parallel, so one index names a function and its value list.
     */
    ArrayList predSigList = new ArrayList();                                        // list of all fully grounded predicate strings,
                                                                                    //   e.g. on*b1*b2
    ArrayList funcSigList = new ArrayList();                                        // list of all fully grounded MVF strings,
                                                                                    //   e.g. window_of*b1
    ArrayList actSigList  = new ArrayList();                                        // list of all fully grounded action strings,
                                                                                    //   e.g. pickup*b1
    ArrayList funcValueList = new ArrayList();                                      // for each MVF, the list of strings that this MVF can take
                                                                                    //   e.g. (open closed locked)
    ArrayList initPosPredIDList = new ArrayList();                                   // list of IDs of initial positive predicates
    ArrayList initNegPredIDList = new ArrayList();                                   // list of IDs of initial negative predicates
    ArrayList goalPosPredIDList = new ArrayList();                                   // list of IDs of goal positive predicates
    ArrayList goalNegPredIDList = new ArrayList();                                   // list of IDs of goal negative predicates
    /**
     * Holds GAction objects in ID order; an action's ID equals its index here and in actSigList,
     * since both are appended together as the counter advances.
     */
    ArrayList groundActions = new ArrayList();

    /**
     * The constructor overwrites this default.
     */
    boolean skipDuplicateParameters = true;

    /**
     * Scratch holder for the ground action being built in getGroundActions.
     */
    GAction instance;
    Problem aProb;
    Domain aDomain;
    /**
     * Filled by getObjSet with one list of objects per parameter binding, cleared before each
     * action.
     */
    ArrayList  bindingSets = new ArrayList();

    // names of predicates that are changed by some action
    ArrayList dynamicPredicates;
    /**
     * Assigned the same list object as initPosPredIDList in getGroundActions, not a copy.
     */
    ArrayList initialPosPreds;
    ArrayList initialNegPreds;

    public
    Grounding (Domain inputDomain, Problem inputProb, boolean skipDuplicateParameters)
    {
        this.aDomain = inputDomain;
        this.aProb = inputProb;
        this.skipDuplicateParameters = skipDuplicateParameters;
    }

    /**
     * Maps each initial and goal literal to a predicate ID, using its arguments as written with no
     * bindings, e.g. init (on b1 b2) becomes "on*b1*b2" and its index. A literal with no matching
     * signature ends the program with exit status 0.
     */
    public
    void getInitGoalPreds()
    {
        String signature = new String();
        int id, i;
        Predicate predTemplate;

        for (i = 0; i < aProb.numInitPosPred(); i++)
        {
            predTemplate = aProb.getInitPosPred(i);
            if ((id = checkExistPred (predTemplate)) < 0)
            {
                System.out.println ("Predicate: " + predTemplate +
                   "is not correctly specified." );
                System.exit (0);
            }
            initPosPredIDList.add (new Integer (id));
        }
        for (i = 0; i < aProb.numInitNegPred(); i++)
        {
            predTemplate = aProb.getInitNegPred(i);
            if ((id = checkExistPred (predTemplate)) < 0)
            {
                System.out.println ("Predicate: " + predTemplate +
                   "is not correctly specified." );
                System.exit (0);
            }
            initNegPredIDList.add (new Integer (id));
        }
        for (i = 0; i < aProb.numGoalPosPred(); i++)
        {
            predTemplate = aProb.getGoalPosPred(i);
            if ((id = checkExistPred (predTemplate)) < 0)
            {
                System.out.println ("Predicate: " + predTemplate +
                   "is not correctly specified." );
                System.exit (0);
            }
            goalPosPredIDList.add (new Integer (id));
        }
        for (i = 0; i < aProb.numGoalNegPred(); i++)
        {
            predTemplate = aProb.getGoalNegPred(i);
            if ((id = checkExistPred (predTemplate)) < 0)
            {
                System.out.println ("Predicate: " + predTemplate +
                   "is not correctly specified." );
                System.exit (0);
            }
            goalNegPredIDList.add (new Integer (id));
        }
    }

    /**
     * IDs follow domain predicate order, then the odometer order of groundAPredicate.
     */
    public
    void getAllGroundPredicates()
    {
        int i = 0;
        int predNum = aDomain.numPred();

        for ( i = 0; i < predNum; i++ )
        {
            groundAPredicate (aDomain.getPred(i));
        }
    }

    /**
     * Appends every combination of objects of the argument types. For on(block, block) with
     * objects b1, b2 it adds on*b1*b1, on*b1*b2, on*b2*b1, on*b2*b2, in that order, keeping
     * repeated objects. A type with no object map ends the program.
     */
    private
    void    groundAPredicate(Predicate inputPredTemplate)
    {
        int objSize = inputPredTemplate.predSize();
        int[] pos = new int[objSize];
        int[] limit = new int[objSize];
        ArrayList[] objSet = new ArrayList[objSize];
        int residual;

        for ( int i = 0; i < objSize; i++ )
        {
            pos[i] = 0;
            String objType = inputPredTemplate.getObj(i);
            objSet[i] = aProb.getObjectMap( objType );
            if ( objSet[i] != null )
                limit[i] = objSet[i].size();
            else {
                System.out.println("Possiby Missing a type declartion ...");
            	System.exit(0);
            }
        }

        // residual marks the position to advance; it starts at the last argument.
        residual = objSize - 1;

        // a type with no objects gives no signatures
        for ( int i = 0; i < objSize; i++ )
            if ( limit[i] == 0 )  return;

        // enumerate every combination of objects, advancing the last position like an odometer
        while ( true )
        {
            String sig = new String ( inputPredTemplate.getName() );
            for ( int i = 0; i < objSize; i++ )
                sig +=  "*" + objSet[i].get( pos[i] );
            predSigList.add (sig);

            // Only a zero-argument predicate reaches this with residual at -1, so it yields just
            // its name.
            if ( residual < 0 )  break;

            pos[residual]++;

            // Carry step: the overflowing position resets to 0 and the one to its left advances.
            // Tracing the block example from [0,1], pos[1] becomes 2, resets, pos[0] becomes 1,
            // giving [1,0]; from [1,1] both overflow, residual falls to -1 and enumeration ends.
            while  (pos[residual] >= limit[residual] ) {
                pos[residual--] = 0;
                if ( residual < 0 ) break;
                pos[residual]++;
        }
            if ( residual < 0 ) break;
            residual = objSize -1;
        }
    }


    /**
     * Builds every function signature as a cross product, extending each prefix by one argument at
     * a time. For f(t1, t2) with t1 = a, b and t2 = x, y it yields f*a*x, f*b*x, f*a*y, f*b*y, so
     * the first argument varies fastest, unlike groundAPredicate. Each signature receives its own
     * copy of the objects of the type named by getDomName.
     */
    public
    void getInitFuncDB()
    {
        Function aMVF = new Function();
        String mvfSig = new String();
        ArrayList mvfList = new ArrayList();
        ArrayList tempMVFList = new ArrayList();

        int numMVFs = aDomain.numFunc();

        for  (int i = 0; i < numMVFs; i++)
        {
           aMVF = aDomain.getFunc(i);
           mvfSig = new String (aMVF.getName());
           mvfList.clear();
           mvfList.add (mvfSig);

           for (int index = 0; index < aMVF.funcSize(); index++)
           {
               String arg = aMVF.getObj (index);
               ArrayList objList = aProb.getObjectMap (arg);
               // tempMVFList is reused for every argument, so it is cleared before collecting the
               // next extension.
               tempMVFList.clear();
               for (int j = 0; j < objList.size(); j++)
               {
                   for (int k = 0; k < mvfList.size(); k++)
                       tempMVFList.add (mvfList.get(k)+"*"+objList.get (j));
               }
               // A copy is needed; aliasing tempMVFList would let the clear on the next argument
               // wipe out the prefixes being extended.
               mvfList = new ArrayList (tempMVFList);
           }

           ArrayList valueSetList = aProb.getObjectMap ( aMVF.getDomName() );
           for ( int k = 0; k < mvfList.size(); k++ )
           {
               funcSigList.add ( mvfList.get(k) );
               funcValueList.add ( new ArrayList(valueSetList) );
           }
        }
    }

    /**
     * For each domain action, enumerates parameter bindings, grounds every precondition and effect
     * to IDs or GFunc objects, drops actions whose static positive preconditions do not hold
     * initially, and numbers the rest from 0 across all actions.
     */
    public
    void getGroundActions()
    {
        ArrayList objHolder = new ArrayList();
        int actID = 0;

        // Computed before the sensing step below, so delete entries later moved to the function
        // list still count as dynamic.
        dynamicPredicates = getDynamicPred();
        initialPosPreds = initPosPredIDList;
        initialNegPreds = initNegPredIDList;

        // A case-sensitive name mismatch returns before any action is grounded.
        if (!aDomain.getName().equals(aProb.getDomain()))
        {
            System.out.println("Domain names do not match in domain and prob files!!");
            return;
        }
        for (int actit = 0; actit < aDomain.numAction(); actit++)
        {
            Action act = aDomain.getAction (actit);
            objHolder.clear();

            // Parameter types are kept in parameter order, so position j of each binding set lines
            // up with getPara(j).
            for (int paraStk = 0; paraStk < act.numPara(); paraStk++)
            {
                objHolder.add (act.getParaType (act.getPara (paraStk)));
            }

          /* for sensing actions, move deleted items that name functions into the function list */
            if ( act.isSensing() )
		 {
		    // Delete entries whose names match a domain function are passed to delToFuncList; the
		    // index advances only for entries that are kept. The loop ends once the delete list is
		    // empty or the index reaches its end.
		    for ( int sIndex = 0;  act.numDel() != 0;  )
		    {
		       if ( isFunction(act.getADel(sIndex).getName() ))
		          act.delToFuncList(sIndex);
		       else
                  sIndex++;
		       if (sIndex >= act.numDel())
		           break;
		    }
		 }

            bindingSets.clear();
            // With no parameters getObjSet adds nothing; with a parameter type that has no objects
            // it also adds nothing, so bindingSets stays empty.
            getObjSet (objHolder, new ArrayList(), 0);
            String actSig;

            // No parameters: the action is grounded once with empty bindings, so only constant
            // arguments can resolve. A parameter type with no objects gives no binding sets and
            // so no ground action.
            if ( act.numPara() == 0 )
            {
                   // GAction is sized from the template counts, and each grounded item is stored
                   // at the same index it has in the template.
                   instance = new GAction (act.isSensing(), act.numPreP(), act.numPreM(), act.numPreF(), act.numPreU(), act.numDel(), act.numAdd(), act.numFunc());

                   // A parameterless action's signature is its name plus a trailing star, e.g.
                   // "noop*".
                   actSig = new String (act.getName() + "*" );

                   for ( int i = 0; i < act.numPreP(); i++ )
                   {
                       Integer value = groundPredicate (new Hashtable(), act.getAPreP (i));
                       instance.addPrecondP(value, i);
                   }
                   for ( int i = 0; i < act.numPreM(); i++ )
                   {
                       Integer value = groundPredicate (new Hashtable(), act.getAPreM (i));
                       instance.addPrecondM(value, i);
                   }
                   for ( int i = 0; i < act.numPreU(); i++ )
                   {
                       Integer value = groundPredicate (new Hashtable(), act.getAPreU (i));
                       instance.addPrecondU(value, i);
                   }
                   for ( int i = 0; i < act.numPreF(); i++ )
                   {
                       GFunc value = groundFunction (new Hashtable(), act.getAPreF (i));
                       instance.addPrecondF(value,i);
                   }

                   int a;

                   for ( a = 0; a < act.numAdd(); a++ )
                   {
                       Integer value = groundPredicate (new Hashtable(), act.getAnAdd (a));
                       instance.putAdd ( value, a );
                   }

                   if (a>=act.numAdd())
				   {

                   for ( a = 0; a < act.numFunc(); a++ )
                   {
                       GFunc value = groundFunction (new Hashtable(), act.getAFunc (a));
                       instance.putFunc ( value, a );
                   }

                   if (a>=act.numFunc())
				   {

                   for ( a = 0; a < act.numDel(); a++ )
                   {
                       Integer value = groundPredicate (new Hashtable(), act.getADel (a));
                       instance.putDelete(value, a);
                   }

                   // Only actions passing the static-precondition check receive an ID; actID is
                   // shared across all domain actions, so IDs stay dense.
                   if ( a >= act.numDel() && ! (checkViolateStaticPrecond(instance)) )
                   {
                       instance.setID (actID++);
                       groundActions.add (instance);
                       actSigList.add (actSig);
                   }
				   }
				   }
            }
            else
            {
                for (int i = 0; i < bindingSets.size(); i++)
                {
                    ArrayList bindingSet = (ArrayList) bindingSets.get(i);
                    // With skipDuplicateParameters set, bindings that give one object to two
                    // parameters are skipped, e.g. stack*b1*b1*.
                    if (skipDuplicateParameters && checkDuplicateParameter (bindingSet))
                    {
                        continue;
                    }

                    instance = new GAction (act.isSensing(), act.numPreP(), act.numPreM(), act.numPreF(), act.numPreU(), act.numDel(), act.numAdd(), act.numFunc());
                    actSig = new String (act.getName() + "*" );

                    // Maps each parameter name to its bound object, e.g. ?x to b1, for
                    // groundPredicate and groundFunction.
                    Hashtable bindings = new Hashtable();
                    for (int j = 0; j < bindingSet.size(); j++)
                    {
                        // Each object is followed by a star, so pickup bound to b1 gives
                        // "pickup*b1*".
                        actSig = actSig + bindingSet.get(j) + "*";
                        bindings.put ( act.getPara(j), bindingSet.get(j) );
                    }

                    for ( int j = 0; j < act.numPreP(); j++ )
                    {
                        Integer value = groundPredicate (bindings, act.getAPreP (j));
                        instance.addPrecondP(value, j);
                    }
                    for ( int j = 0; j < act.numPreM(); j++ )
                    {
                        Integer value = groundPredicate (bindings, act.getAPreM (j));
                        instance.addPrecondM(value, j);
                    }
                    for ( int j = 0; j < act.numPreU(); j++ )
                    {
                        Integer value = groundPredicate (bindings, act.getAPreU (j));
                        instance.addPrecondU(value, j);
                    }
                    for ( int j = 0; j < act.numPreF(); j++ )
                    {
                        GFunc value = groundFunction (bindings, act.getAPreF (j));
                        instance.addPrecondF(value, j);
                    }

                    int a;

                    for ( a = 0; a < act.numAdd(); a++ )
                    {
                        Integer value = groundPredicate (bindings, act.getAnAdd (a));
                        instance.putAdd ( value, a );
                    }

                    if (a>=act.numAdd())
				   {

                    for ( a = 0; a < act.numFunc(); a++ )
                    {
                        GFunc value = groundFunction (bindings, act.getAFunc (a));
                        instance.putFunc ( value, a );
                    }

                    if (a>=act.numFunc())
				   {

                    for ( a = 0; a < act.numDel(); a++ )
                    {
                        Integer value = groundPredicate (bindings, act.getADel (a));
                        instance.putDelete(value, a);
                    }

                    if ( a >= act.numDel() && ! checkViolateStaticPrecond(instance) )
				   {
                        instance.setID (actID++);
                        groundActions.add (instance);
                        actSigList.add (actSig);
				   }
				   }
				   }

                }
            }
        }
    }

    /**
     * Compares names case-insensitively against every domain function.
     */
    private boolean isFunction(String aName)
    {
        int num = aDomain.numFunc();
        for (int i=0; i<num; i++)
            if ( aName.equalsIgnoreCase(aDomain.getFunc(i).getName()) )
                return true;
        return false;
    }

    /**
     * Returns -1 when the signature is absent; indexOf uses a linear, case-sensitive String.equals
     * scan, so each lookup costs time proportional to the number of ground predicates.
     */
    public
    int checkExistPred (Predicate inputPred)
    {
        String name = inputPred.getName();
        for (int i = 0 ; i < inputPred.predSize(); i++)
            name += "*" + inputPred.getObj(i);
        return predSigList.indexOf (name);
    }


    /**
     * Unlike groundPredicate, every argument must be bound to a parameter; any unbound argument
     * ends the program. The comparator is 0 for "=" and 1 for any other non-empty sign. With an
     * empty sign, comparator and right side are left as GFunc sets them by default.
     */
    private
    GFunc groundFunction ( Hashtable bindings, Function aFunc )
    {
        String mvfName = new String( aFunc.getName() );
        int temp;
        GFunc mvfInstance = new GFunc();

        for ( int i = 0; i < aFunc.funcSize(); i++ )
        {
            Object instance = bindings.get ( aFunc.getObj(i) );
            if ( instance != null )
                mvfName += "*" + instance;
            else {
                System.out.println ("Error in Grounding.groundFunction: unable getting" + aFunc.getObj(i) +
                    "for predicate template: " + aFunc);
                System.exit(0);
            }
        }

        if ( (temp = funcSigList.indexOf ( mvfName )) < 0 )
        {
            System.out.println ("Grounding.groundFunction: Function " + mvfName + " is invalid");
            System.exit(0);
        }

        mvfInstance.setLeftSide ( temp );

        if (aFunc.getSign().length() != 0)
			 {
          if (aFunc.getSign().equals("="))
              mvfInstance.setComparator (0);
          else
              mvfInstance.setComparator (1);

          // A value bound as a parameter is stored as the bound object; any other value, a
          // constant, is taken literally.
          if ( bindings.get (aFunc.getValue()) == null )
          {
              mvfInstance.setRightSide (aFunc.getValue());
          }
          else
          {
              mvfInstance.setRightSide (bindings.get (aFunc.getValue()));
        }
        return mvfInstance;
    }

        return mvfInstance;
	}


    /**
     * Arguments bound in bindings are replaced by their objects; unbound ones starting with "?"
     * end the program, and other unbound ones are used literally as constants. With ?x bound to
     * b1, template on(?x, table) becomes "on*b1*table". A signature missing from predSigList also
     * ends the program.
     */
    private
    Integer groundPredicate (Hashtable bindings, Predicate inputPred)
    {
        String name = new String (inputPred.getName());
        for (int i = 0 ; i < inputPred.predSize(); i++)
        {
            Object value = bindings.get (inputPred.getObj (i));
            if (value == null && inputPred.getObj(i).startsWith("?"))
            {
                System.out.println("Error in Grounding.groundPredicate: unable getting [" + inputPred.getObj(i) +
                    "] for predicate template: " + inputPred);
                System.exit(0);
            }
            if (value != null)
               name += "*" + value;
            else
               name += "*" + inputPred.getObj(i);
        }

        int id = predSigList.indexOf (name);
        if (id < 0) {
            System.out.println ("Grounding.groundPredicate: Predicate " + name + " is invalid");
            System.exit(0);
        }
        return new Integer (id);
    }

    public
    int numPred()
    {
        return predSigList.size();
    }

    public
    int numFunc()
    {
        return funcSigList.size();
    }

    public
    int numAct()
    {
        return groundActions.size();
    }

    /**
     * mvfID indexes funcValueList, so it must come from funcSigList.
     */
    public
    int numValueOfaMVF (int mvfID)
    {
        return ((ArrayList) funcValueList.get (mvfID)).size();
    }

    /**
     * Returns the text before the first star, or the whole signature for a zero-argument
     * predicate, e.g. "on" from "on*b1*b2".
     */
    private
    String getPredName(int predID)
    {
        String predSig = (String) predSigList.get (predID);
        int firstStar = predSig.indexOf ('*');

        if (firstStar < 0)
            firstStar = predSig.length();

        return predSig.substring (0, firstStar);
    }

    public
    String getPredSig(int predID)
    {
        return (String) predSigList.get (predID);
    }

    public
    String getFuncSig(int index)
    {
        return (String) funcSigList.get (index);
    }

    /**
     * IDs are just 0 to numPred()-1, since IDs are list positions.
     */
    public
    ArrayList getAllPredIDs()
    {
        ArrayList tempList = new ArrayList();
        int len = predSigList.size();
        for (int i = 0; i < len; i++)
            tempList.add (new Integer (i));
        return tempList;
    }

    public
    ArrayList getAllFuncIDs()
    {
        ArrayList tempList = new ArrayList();
        int len = funcSigList.size();
        for (int i = 0; i < len; i++)

            tempList.add (new Integer (i));
        return  tempList;
    }

    /**
     * Returns a copy, so callers may change it without affecting the stored value list.
     */
    public
    ArrayList getMVFluentDom (Integer mvfID)
    {
        return new ArrayList ( (ArrayList) funcValueList.get (mvfID.intValue()));
    }

    public
    String getActSig (int actID)
    {
        return (String) actSigList.get (actID);
    }

    /**
     * Returns the text before the first star, or null if the signature has none.
     */
    public
    String getActName (int actID)
    {
        String actName = (String) actSigList.get (actID);
        int pos = actName.indexOf('*');
        if (pos == -1)
            return null;
        else
            return actName.substring (0, pos);
    }

    /**
     * The argument must match the full signature, including the trailing star, e.g. "pickup*b1*";
     * -1 means no such ground action.
     */
    public
    int getActID (Object actSig)
    {
        return actSigList.indexOf (actSig);
    }

    /**
     * Depth-first recursion over parameter positions that appends one copy of stack per complete
     * binding. For types block, block with objects b1, b2 it adds [b1,b1], [b1,b2], [b2,b1],
     * [b2,b2], with the last parameter varying fastest. A type with no objects adds nothing below
     * that level.
     */
    private
    void getObjSet (ArrayList objHolder, ArrayList stack, int index)
    {
        if ( objHolder.isEmpty() )
            return;

        String objType = (String) objHolder.get (index);
        ArrayList objSet = aProb.getObjectMap (objType);

        for (int i = 0; i < objSet.size(); i++)
        {
            // The stack grows on the first visit to a depth and is overwritten afterwards; every
            // deeper slot is rewritten before the last index copies the stack, so stale entries
            // never reach a binding set.
            if (index >= stack.size())
                stack.add (objSet.get (i));
            else
                stack.set (index, objSet.get(i));

            // Copying is required because stack keeps changing as later bindings are built.
            if (index == (objHolder.size() - 1))
                bindingSets.add (new ArrayList (stack));
            else
                getObjSet (objHolder, stack, index+1);
        }
    }


    /**
     * True when any object, compared with equals, appears at two positions, e.g. [b1, b2, b1];
     * quadratic in the parameter count.
     */
    private
    boolean checkDuplicateParameter (ArrayList bindingSet)
    {
        for (int i = 0; i < bindingSet.size(); i++)
        {
            Object item = bindingSet.get(i);
            if (bindingSet.indexOf(item) != bindingSet.lastIndexOf(item))
                return true;
        }
        return false;
    }

    /**
     * Collects, without repeats, the name of every predicate in any action's add or delete list;
     * predicates never named here are treated as static.
     */
    private
    ArrayList getDynamicPred()
    {
        ArrayList listOfDynamic = new ArrayList();

        for (int i = 0; i < aDomain.numAction(); i++)
        {
            Action act = aDomain.getAction(i);

            for (int j = 0; j < act.numAdd(); j++)
            {
                String name = act.getAnAdd(j).getName();
                if (!listOfDynamic.contains(name))
                {
                    listOfDynamic.add(name);
                }
            }

            for (int j = 0; j < act.numDel(); j++)
            {
                String name = act.getADel(j).getName();
                if (!listOfDynamic.contains(name))
                {
                    listOfDynamic.add(name);
                }
            }
        }
        return listOfDynamic;
    }

    /**
     * Only positive preconditions are checked. A precondition on a static predicate that is not
     * among the initial positive IDs can never become true, so the action is rejected, e.g. a move
     * needing adjacent*l1*l3 when the initial state lacks that fact.
     */
    private
    boolean checkViolateStaticPrecond(GAction instance)
    {
        for (int i = 0; i < instance.numPrecondP(); i++)
        {
            int id = instance.getPrecondP(i);
            String name = getPredName (id);
            if (! dynamicPredicates.contains (name))
            {
                if (! initialPosPreds.contains(new Integer (id)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * These getters return the internal lists themselves, so a caller's changes alter this
     * object's state and later static-precondition checks.
     */
    public
    ArrayList  getInitPosPredIDList()
    {
        return initPosPredIDList;
    }

    public
    ArrayList getInitNegPredIDList()
    {
        return initNegPredIDList;
    }

    public
    ArrayList getGoalPosPredIDList()
    {
        return goalPosPredIDList;
    }

    public
    ArrayList getGoalNegPredIDList()
    {
        return goalNegPredIDList;
    }

    /**
     * The live list is returned; positions match action IDs, so callers must not reorder it.
     */
    public
    ArrayList getGroundedActions()
    {
        return groundActions;
    }

    /**
     * index is an action ID, since IDs equal list positions.
     */
    public
    GAction getAGroundedAction(int index)
    {
        return (GAction) groundActions.get(index);
    }

}
