package zallerio.grounding;

import java.util.ArrayList;

import zallerio.aSense;

/**
 * GAction: a grounded action
 *
 *    ACTION id = H : P, M, U, F, ADD, DEL, FUNC where
 *      H -- effect type, P -- positive precondition,
 *      M -- negative precondition, U -- undeterminable fluents,
 *      F -- MV fluent preconditions, ADD -- add list,
 *      DEL -- delete list, FUNC -- MV fluent effects
 *
 */
public class GAction {

    /**
     * -1 until setID is called; getActionName looks the name up by this value.
     */
    int id = -1;

    boolean effectType = false;

    int[] precondsP;

    int[] precondsM;

    int[] precondsU;

    GFunc[] precondsF;

    int[] deleteList;

    int[] addList;

    GFunc[] funcList;

    /**
     * Each count equals its array's length after the sized or copy constructor. Loops and list
     * getters go by these counts, not by array lengths.
     */
    int nPreP, nPreM, nPreF, nPreU, nAdd, nDel, nFunc;

    /**
     * default constructor with: effectType = false
     *               no precondition, no add, no delete and no function
     */
    public GAction() {
       // Arrays stay null and counts stay 0, so the list getters return empty lists but any add or
       // put call throws NullPointerException. Use the sized constructor to build an action that
       // will be filled.
       effectType = false;
    }

   /**
    * Copy constructor
    */
   public GAction(GAction action) {

       // Arrays are rebuilt from the source's counts, so later puts on either action do not affect
       // the other. The GFunc entries are the same objects as in the source, not copies.
       this.id = action.getID();
       this.effectType = action.getEffectType();

       this.precondsP = new int[action.numPrecondP()];
       for (int i = 0; i < action.numPrecondP(); i++)
         this.precondsP[i] = action.getPrecondP(i);

       this.precondsM = new int[action.numPrecondM()];
       for (int i = 0; i < action.numPrecondM(); i++)
         this.precondsM[i] = action.getPrecondM(i);

       this.precondsU = new int[action.numPrecondU()];
       for (int i = 0; i < action.numPrecondU(); i++)
         this.precondsU[i] = action.getPrecondU(i);

       this.precondsF = new GFunc[action.numPrecondF()];
       for (int i = 0; i < action.numPrecondF(); i++)
         this.precondsF[i] = action.getPrecondF(i);

       this.deleteList = new int[action.numDelete()];
       for (int i = 0; i < action.numDelete(); i++)
         this.deleteList[i] = action.getDelete(i);

       this.addList = new int[action.numAdd()];
       for (int i = 0; i < action.numAdd(); i++)
         this.addList[i] = action.getAdd(i);

       this.funcList = new GFunc[action.numFunc()];
       for (int i = 0; i < action.numFunc(); i++)
         this.funcList[i] = action.getFunc(i);

       this.nPreP = action.numPrecondP();
       this.nPreM = action.numPrecondM();
       this.nPreF = action.numPrecondF();
       this.nPreU = action.numPrecondU();
       this.nAdd = action.numAdd();
       this.nDel = action.numDelete();
       this.nFunc = action.numFunc();
   }

  /**
   * constructor
   *
   */
  public GAction(boolean effectType, int numPreP, int numPreM, int numPreF, int numPreU,
                 int numDel, int numAdd, int numFunc) {

     // Arrays get exactly these sizes and start as zeros or nulls. Each slot must be filled
     // through the add and put methods at positions 0 to count-1, or the default value stays in.
     nPreP = numPreP;
     nPreM = numPreM;
     nPreF = numPreF;
     nPreU = numPreU;
     nAdd = numAdd;
     nDel = numDel;
     nFunc = numFunc;

     this.effectType = effectType;

     precondsP = new int[nPreP];
     precondsM = new int[nPreM];
     precondsU = new int[nPreU];
     precondsF = new GFunc[nPreF];
     addList = new int[nAdd];
     deleteList = new int[nDel];
     funcList = new GFunc[nFunc];
  }

  /**
   * set id
   */
  public void setID(int id) {
      this.id = id;
  }

  /**
   * get id
   */
  public int getID() {
      return id;
  }

  /**
   * get action's name
   */
  public String getActionName() {
      return (aSense.groundInstance.getActName(id));
  }

  /**
   * set effectType
   */
  public void setEffectType(boolean type) {
      effectType = type;
  }

  /**
   * get effectType
   */
  public boolean getEffectType() {
      return effectType;
  }

  /**
   * add positive precondtion
   */
  public void addPrecondP(int pre, int num) {
      // num is a position, not a count: it overwrites that slot, and a value outside 0 to nPreP-1
      // throws ArrayIndexOutOfBoundsException.
      precondsP[num] = pre;
  }

  /**
   * add undeterminable-and-irrelevant fluent
   */
  public void addPrecondU(int u, int num) {
      precondsU[num] = u;
  }


  /**
   * get number of positive precondition
   */
  public int numPrecondP() {
      return nPreP;
  }

  /**
   * get one positive precondition
   */
  public int getPrecondP(int num)  {
      return precondsP[num];
  }

  /**
   * get undeterminable-and-irrelevant fluent
   */
  public int getPrecondU(int pos) {
      return precondsU[pos];
  }

  /**
   * get index of given positive precondition
   * @return -1: cannot find such precondition
   */
  public int indexPrecondP(int pre) {
    // Returns the first matching position, so later duplicates are never reported.
    int i;

    for (i=0;i<nPreP;i++) {
        if (pre==precondsP[i]) {
            return i;
        }
    }
    return -1;
  }

  /**
   * add negative precondition
   *
   */
  public void addPrecondM(int pre, int num) {
      precondsM[num] = pre;
  }

  /**
   * get number of negative precondition
   */
  public int numPrecondM() {
      return nPreM;
  }

  /**
   * get one negative fluent
   */
  public int getPrecondM(int num)  {
      return precondsM[num];
  }

  /**
   * get index of given negative precondition
   * @return -1: cannot find such precondition
   */
  public int indexPrecondM(int pre) {
    int i;

    for (i=0;i<nPreM;i++) {
        if (pre==precondsM[i]) {
            return i;
        }
    }
    return -1;
  }

  /**
   * get number of pre-propositions that
   * can be undeterminable and irrelevant
   *
   * this number can be 0
   */
  public int numPrecondU() {
      return nPreU;
  }

  /**
   * add a MV fluent precondition
   */
  public void addPrecondF(GFunc f, int num) {
      precondsF[num] = f;
  }

  /**
   * get number of MV fluent
   *
   */
  public int numPrecondF() {
    return nPreF;
  }

  /**
   * get one MV fluent
   * @param num  the position of the MV fluent
   */
  public GFunc getPrecondF(int num) {
    return precondsF[num];
  }



 /**
   * get the entire positive precondtion
   */
  public ArrayList getPrePT() {

      // Builds a new list of boxed values on each call; changing it leaves the action unchanged.
      ArrayList pre = new ArrayList();

      for (int i = 0; i < nPreP; i++)
        pre.add(new Integer(precondsP[i]));

     return pre;
  }

  /**
   * get the entire negative precondtion
   */
  public ArrayList getPreMT() {

      ArrayList pre = new ArrayList();

      for (int i = 0; i < nPreM; i++)
        pre.add(new Integer(precondsM[i]));

     return pre;
  }

  /**
   * get the entire undeteriminable and irrelevant precondition
   */
  public ArrayList getPreU() {

      ArrayList pre = new ArrayList();

      for (int i = 0; i < nPreU; i++)
        pre.add(new Integer(precondsU[i]));

     return pre;
  }

  /**
   * get the entire list of precondition of type MV fluent,
   * as copies
   */
  public ArrayList getPreFT() {

      ArrayList pre = new ArrayList();

      // Unlike getPrecondF, each entry is a new GFunc, though its right side object is still
      // shared.
      for (int i = 0; i < nPreF; i++)
        pre.add(new GFunc(precondsF[i]));

      return pre;
  }

  /***
   * put one element into the add-list at the given position
   *
   */
  public void putAdd(int add, int num) {
      addList[num] = add;
  }

  /**
   * get number of elements in add-list
   */
  public int numAdd() {
      return nAdd;
  }

  /**
   * get one element from add-list
   */
  public int getAdd(int num)  {
      return addList[num];
  }

  /**
   * get the entire add-list
   */
  public ArrayList getAddT() {

      ArrayList add = new ArrayList();

      for (int i = 0; i < nAdd; i++)
        add.add(new Integer(addList[i]));

     return add;
  }

  /**
   * get the entire delete-list
   */
  public ArrayList getDelT() {

      ArrayList del = new ArrayList();

      for (int i = 0; i < nDel; i++)
        del.add(new Integer(deleteList[i]));

     return del;
  }

  /**
   * get index of an Add-effect
   * @param add
   * @return position of add in AddList, -1 if not found
   */
  public int indexAdd(int add) {

    for (int i=0; i<nAdd; i++) {
        if (addList[i]==add)
            return i;
    }

    return -1;
  }

  /***
   * put one element into the delete-list at the given position
   */

  public void putDelete(int del, int num) {
      deleteList[num] = del;
  }

  /**
   * get number of elements in delete-list
   */
  public int numDelete() {
      return nDel;
  }

  /**
   * get one element from delete-list
   */
  public int getDelete(int num) {
      return deleteList[num];
  }

  /**
   * get index of a Delete-effect
   * @param delete
   * @return position of delete in DeleteList, -1 if not found
   */
  public int indexDelete(int delete) {

    for (int i=0; i<nDel; i++) {
        if (deleteList[i]==delete)
            return i;
    }

    return -1;
  }

  /***
   * add multiple-valued fluent to function list
   *
   */

  public void putFunc(GFunc fn, int num) {
      funcList[num] = fn;
  }

  /**
   *
   * get the size of function list
   */
  public int numFunc() {
      return nFunc;
  }

  /**
   * get one member from function list
   */
  public GFunc getFunc(int num) {
     return funcList[num];
  }

  /*
   * get the entire function list in ArrayList of Integer
   */
  public ArrayList getFuncList() {
      ArrayList l = new ArrayList();
      // Only the left-side fluent IDs are returned; comparators and values are dropped. Entries
      // with left sides 3 and 7 give [3, 7]. A slot never filled by putFunc is null and throws
      // here.
      for (int i=0;i<nFunc;i++) {
          l.add(new Integer(funcList[i].getLeftSide()));
      }

      return l;
  }

  /**
   * for debug purpose
   */
  public String toString() {

    String tmp = new String();

     tmp += "(ID: "+this.getID()+"  ";
     tmp += "\n";

     return tmp;
  }

} // end of GAction
