package zallerio.parsing;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import zallerio.basic.Predicate;

/**
 * A parsed problem file, filled by SensingParser. Its initial and goal literals are ground
 * predicates; an atom that the initial state does not name is unknown.
 */
public class Problem{
	String domain = new String();
	ArrayList objects = new ArrayList();//object names, in order
	Hashtable objectTypes = new Hashtable();//from object name to its type
	ArrayList initPos = new ArrayList();
	ArrayList initNeg = new ArrayList();
	ArrayList goalPos = new ArrayList();
	ArrayList goalNeg = new ArrayList();
	Hashtable typeMap = new Hashtable();//from type name to its objects

	public String getDomain() {
		return domain;
	}

	/**
	 * Maps each type to the objects of that type and of its subtypes, in declaration order. Every
	 * type of the domain gets a list, and every object is also of type "object".
	 */
	public void makeTypeMap(Domain d){
		typeMap = new Hashtable();
		typeMap.put("object", new ArrayList());
		for(Enumeration e = d.superTypes.keys(); e.hasMoreElements();){
			Object type = e.nextElement();
			typeMap.putIfAbsent(type, new ArrayList());
			typeMap.putIfAbsent(d.superTypes.get(type), new ArrayList());
		}
		for(int i=0; i<objects.size(); i++){
			Object obj = objects.get(i);
			// climb from the object's type to "object"; a list that holds it already ends the climb
			Object type = objectTypes.get(obj);
			while(type != null){
				typeMap.putIfAbsent(type, new ArrayList());
				ArrayList list = (ArrayList)typeMap.get(type);
				if(list.contains(obj)) break;
				list.add(obj);
				type = type.equals("object") ? null : d.superTypes.getOrDefault(type, "object");
			}
		}
	}

	//null for a type that neither the domain nor the objects name
	public ArrayList getObjectMap(String type){
		return (ArrayList)typeMap.get(type);
	}

	public int numInitPosPred(){
		return initPos.size();
	}
	public Predicate getInitPosPred(int i){
		return (Predicate)initPos.get(i);
	}
	public int numInitNegPred(){
		return initNeg.size();
	}
	public Predicate getInitNegPred(int i){
		return (Predicate)initNeg.get(i);
	}
	public int numGoalPosPred(){
		return goalPos.size();
	}
	public Predicate getGoalPosPred(int i){
		return (Predicate)goalPos.get(i);
	}
	public int numGoalNegPred(){
		return goalNeg.size();
	}
	public Predicate getGoalNegPred(int i){
		return (Predicate)goalNeg.get(i);
	}
}
