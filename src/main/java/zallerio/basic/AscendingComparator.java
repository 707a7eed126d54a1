/*
 * Orders GState objects by heuristic value, lowest first, with equal values comparing as 0.
 */
package zallerio.basic;

import java.util.Comparator;

import zallerio.grounding.GState;

public class AscendingComparator implements Comparator 
{ 
  public int compare(Object o1, Object o2) { 
    if (((GState)o1).getStateHeuValue() > ((GState)o2).getStateHeuValue())
        return 1; 
    else if (((GState)o1).getStateHeuValue() < ((GState)o2).getStateHeuValue()) 
        return -1; 
    else 
        return 0;
    } 
}
