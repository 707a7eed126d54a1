/*
 * Represents a named predicate as an ordered list of object names plus optional either-type lists,
 * built empty and filled through setName, addObj and addEitherType.
 */
package zallerio.basic;

import java.util.ArrayList;

public class Predicate{
	String name;
	ArrayList objList;//allow double object
	ArrayList eitherTypeList;
	
	public Predicate(){
		objList = new ArrayList();
		eitherTypeList = new ArrayList();
	}

	public void setName(String s) {
		this.name = s;
	}
	
	public String getName() {
		return name;
	}
	
	//pred size
	public int predSize(){
		return objList.size();
	}
	
	public void addObj(String str){
		objList.add(str);
	}
	/**
	 * Appends str n times; an n of zero or less adds nothing.
	 */
	public void addObj(String str, int n) {
		for(int i=0; i<n; i++){
			objList.add(str);		
		}
	}


    public String getObj(int i) {
        return (String) objList.get(i);
    }

    /**
     * Returns the live list; Action.delToFuncList passes it to the Function constructor, which
     * copies it.
     */
    public ArrayList getObjs(){
        return objList;
    }

    private boolean equals(Predicate p) {
       if (!name.equals(p.getName())) return false;
       if (objList.size() != p.predSize()) return false;

       for(int i=0; i<objList.size(); i++){
    	  String tempItem = p.getObj(i);
          if(!tempItem.equals(objList.get(i))){
        		return false;
        	}
        }
        return true;
   }

	public void addEitherType(ArrayList arrayList){
		// Empty type lists are skipped, so numEitherType counts only non-empty ones.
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
	
	public ArrayList getEitherTypes(){
		return eitherTypeList;
	}
	
	public String toString() {
		String strPred = new String();
		// Name at with objects a and b gives ' (at a b )', with a leading space and a space before
		// the closing parenthesis.
		strPred += " (" + name + " ";
		for(int i=0; i<objList.size(); i++){
			strPred += objList.get(i) + " ";
		}
		strPred += ")";
		return strPred;
	}
}
