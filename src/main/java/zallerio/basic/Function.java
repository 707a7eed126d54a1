/*
 * Represents a named function term: an ordered list of object names, optional either-type lists, a
 * sign, a domain name, and a value that starts as an empty string. It is built empty and filled
 * through setters, or built from a predicate's parts by the three-argument constructor.
 */
package zallerio.basic;

import java.util.ArrayList;

public class Function{
	String name;
	String sign = new String();
	String domainName;
	ArrayList objList;
	ArrayList eitherTypeList;
	Object value = new String();

	public Function(){
		objList = new ArrayList();
		eitherTypeList = new ArrayList();
	}
	
	public Function(String fname, ArrayList obj_list, ArrayList etypes){
		this.name = fname;
		// Both lists are copied, so later changes to the source lists do not reach this function.
		this.objList = new ArrayList(obj_list);
		this.eitherTypeList = new ArrayList(etypes);
	}
	
	public void setName(String s) {
		this.name = new String(s);
	}
	
	public String getName() {
		return name;
	}
	
	public void setDomName(String s) {
		this.domainName = new String(s);
	}
	
	public String getDomName() {
		return domainName;
	}
	
	public void setSign(String ss) {
		this.sign = new String(ss);
	}
	
	public String getSign() {
		return sign;
	}

	public void setValue(Object v){
		this.value = v;
	}
	
	public Object getValue(){
		return this.value;
	}
	



	//func size
	public int funcSize(){
		return objList.size();
	}

	//get obj
	public String getObj(int i){
		return(String)objList.get(i);
	}

	
	public void addObj(String obj){
		objList.add(obj);
	}
	/**
	 * Appends obj n times; an n of zero or less adds nothing.
	 */
	public void addObj(String obj, int n){
		for(int i=0; i<n; i++){
			objList.add(obj);
		}
	}

	public void addEitherType(ArrayList arrayList){
		// Empty type lists are dropped, so numEitherType counts only non-empty ones.
		if(!arrayList.isEmpty()){
			eitherTypeList.add(arrayList);
		}
	}
	
	public int numEitherType(){
		return eitherTypeList.size();
	}
	
	public ArrayList getEitherType(int i){
		return (ArrayList)eitherTypeList.get(i);
	}
	
	public String toString(){
		// Name f, objects a and b and domain d give '(f a b) - d'; an unset name or domain prints
		// as null.
		String strFunc = new String();
		strFunc += "(" + name;
		for(int i=0; i<objList.size(); i++){
			strFunc += " " + objList.get(i);
		}
		strFunc += ")";
		strFunc +=" - " + domainName;
		return strFunc;
	}
}
