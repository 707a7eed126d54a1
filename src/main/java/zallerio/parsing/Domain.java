package zallerio.parsing;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import zallerio.basic.Action;
import zallerio.basic.Function;
import zallerio.basic.Predicate;

/**
 * A parsed domain file, filled by SensingParser. A predicate's or function's objects are the type
 * names of its arguments; an untyped name is of type "object".
 */
public class Domain{
	String name = new String();
	Hashtable superTypes = new Hashtable();//from declared type name to its parent type
	ArrayList predicates = new ArrayList();
	ArrayList functions = new ArrayList();
	ArrayList actions = new ArrayList();

	public String getName() {
		return name;
	}

	public int numPred(){
		return predicates.size();
	}
	public Predicate getPred(int i){
		return (Predicate)predicates.get(i);
	}

	public int numFunc(){
		return functions.size();
	}
	public Function getFunc(int i){
		return (Function)functions.get(i);
	}

	public int numAction(){
		return actions.size();
	}
	public Action getAction(int i){
		return (Action)actions.get(i);
	}

	//print the type tree, one "type - parent" line a declared type
	public void ppTypeTree(){
		for(Enumeration e = superTypes.keys(); e.hasMoreElements();){
			Object type = e.nextElement();
			System.out.println(type + " - " + superTypes.get(type));
		}
	}
}
