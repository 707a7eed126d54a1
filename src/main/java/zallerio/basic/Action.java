/*
 * Holds one planning action as mutable lists: parameter names with their types, four kinds of
 * precondition, and add, delete and function effects. Callers fill it through the add and put
 * methods, read it back by index or as whole lists, and print it with toString. The list getters
 * hand out the live lists, so changes made through them change the action.
 */
package zallerio.basic;

import java.util.ArrayList;
import java.util.Hashtable;

/**action class*/

public class Action{
	private String action_name;
	private boolean sensing = false;
	/**
	 * add and del hold Predicate objects and func holds Function objects; the getters cast on
	 * read, so a wrong element type fails only when it is fetched.
	 */
	private ArrayList add, del, func;
	/**
	 * preP and preM hold predicates that toString prints plain and negated; preF holds signed
	 * functions; preU is read by both getAPreU and getAnUnknown; toString prints neither preF nor
	 * preU.
	 */
	private ArrayList preP, preM, preF, preU;
	
	ArrayList parameters;//save parameter names
	Hashtable para_map;//from para to type name

	public Action(){
		action_name = new String();
		add = new ArrayList();
		del = new ArrayList();
		func = new ArrayList();
		
		preP = new ArrayList();
		preM = new ArrayList();
		preF = new ArrayList();
		preU = new ArrayList();		

		parameters = new ArrayList();
		para_map = new Hashtable();
	}

	public void setName(String s) {
		action_name = s;
	}
	public String getName() {
		return action_name;
	}
	
	public boolean isSensing(){
		return sensing;
	}
	public void setSensing(boolean flag) {
		this.sensing = flag;
	}

	
	public void addAdd(Predicate addee) {
		add.add(addee);
	}
	public void addDel(Predicate dee) {
		del.add(dee);
	}
	public void addFunc(Function fs) {
		func.add(fs);
	}
	
	public int numAdd(){
		return add.size();
	}
	public int numDel(){
		return del.size();
	}	
	public int numFunc(){
		return func.size();
	}
	
	
	//add preP to list
	public void addPreP(Predicate x) {
		preP.add(x);
	}
	public void addPreM(Predicate x) {
		preM.add(x);
	}
	public void addPreU(Predicate x) {
		preU.add(x);
	}
	/**
	 * The sign is set on the caller's own Function object before it is stored.
	 */
	public void addPreF(Function f, String s1) {
		f.setSign(s1);
		preF.add(f);
	}
	
	
	public int numPreP(){
		return preP.size();
	}
	public int numPreM(){
		return preM.size();
	}
	public int numPreF(){
		return preF.size();
	}
	public int numPreU(){
		return preU.size();
	}
	
	public ArrayList getAdd(){
		return add;
	}
	
	public Predicate getAnAdd(int i){
		return (Predicate)add.get(i);
	}
	
	public ArrayList getDel(){
		return del;
	}
	public Predicate getADel(int i){
		return (Predicate)del.get(i);
	}
	
	
	public Function getAFunc(int i){
		return (Function)func.get(i);
	}
		
	//delList will be changed
	public void delToFuncList(int i){
		// Later del entries shift down one index; the new Function copies the predicate's object
		// and either-type lists.
		Predicate d_item = (Predicate)del.remove(i);
		func.add(new Function(d_item.getName(), d_item.getObjs(), d_item.getEitherTypes()));
	}

	//preP
	public ArrayList getPreP() {
		return preP;
	}
	
	public Predicate getAPreP(int i) {
		return (Predicate)preP.get(i);
	}
	
	public Predicate getAPreU(int i) {
		return (Predicate)preU.get(i);
	}
	
	//preM
	public ArrayList getPreM() {
		return preM;
	}
	
	public Predicate getAPreM(int i) {
		return (Predicate)preM.get(i);
	}
	
	
	//preF
	public ArrayList getPreF() {
		return preF;
	}
	
	public Function getAPreF(int i) {
		return (Function)preF.get(i);
	}
	public Predicate getAnUnknown(int i){
		return (Predicate)preU.get(i);
	}
	public ArrayList getPreU() {
		return preU;
	}
	
	//fill para map
	public void putPara(ArrayList list, String type){
		// A name given twice appears twice in parameters, while the map keeps its last type;
		// Hashtable rejects a null name or type with NullPointerException.
		for(int i=0; i<list.size();i++){
			String para = (String)list.get(i);
			parameters.add(para);
			para_map.put(para, type);
		}
	}
	
	public int numPara(){
		return parameters.size();
	}
	
	public String getPara(int i){
		return (String)parameters.get(i);
	}
	
	public ArrayList getAllPara(){
		return parameters;
	}
	
	
	/**
	 * Returns null for a name never passed to putPara, and toString then prints null as its type.
	 */
	public String getParaType(Object obj){
		return (String)para_map.get(obj);
	}
	
	//print action
	public String toString() {
		// An action move with parameter ?x of type loc gives the line ':parameters (?x-loc )'.
		String strAction = new String("");
		strAction = strAction + "\n(" + getName() + "\n";
		
		strAction = strAction + ":parameters (";
		for(int i=0; i<this.numPara(); i++){
			String curPara = this.getPara(i);
			strAction = strAction + curPara;
			strAction = strAction + "-" + this.getParaType(curPara) + " ";
		}
		strAction = strAction + ")\n";
		
		strAction = strAction + ":exe condition ";
		for(int j=0; j<this.numPreP();j++){
			Predicate x = this.getAPreP(j);
			strAction = strAction + x + " ";
		}
		for(int j=0; j<this.numPreM();j++){
			Predicate x = this.getAPreM(j);
			strAction = strAction + "(not " + x + ") ";
		}
		strAction = strAction + "\n";

		strAction = strAction + ":effect ";

		// A normal action prints each delete entry negated; a sensing action prints ':sensing: '
		// and then the entries without negation.
		if (!this.isSensing()) {
			for (int i = 0; i < this.numDel(); i++) {
				Predicate x = this.getADel(i);
				strAction = strAction + "(not " + x + ") " + " ";
			}
		}
		else{
			strAction = strAction + ":sensing: ";
			for (int i = 0; i < this.numDel(); i++) {
				Predicate x = this.getADel(i);
				strAction = strAction + "(" + x + ") " + " ";
			}
		}
		for (int i = 0; i < this.numAdd(); i++) {
			Predicate x = this.getAnAdd(i);
			strAction = strAction + x + " ";
		}
		strAction = strAction + ")\n";
		return strAction;
	}
}
