package zallerio.basic;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;

import zallerio.aSense;
import zallerio.grounding.GAction;
import zallerio.grounding.GState;

/**
 * Holds candidate GStates, capped at STATE_QUEUE_SIZE; addStates and getBestNode sort by ascending
 * heuristic value, but addState does not.
 */
public class SearchTree {

	ArrayList stateQueue;
	int STATE_QUEUE_SIZE = 15000;
	int level = 0;

	public SearchTree() {
		stateQueue = new ArrayList();
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int lv) {
		level = lv;
	}

	public int getSize() {
		return stateQueue.size();
	}

	/**
	 * key interface for generating transitional states add a state into queue
	 * -- search tree
	 */
	public void addState(GState aState, int posi) {
		// check capacity full or not
		boolean newState = true;
		int curTopNodeIndex = this.stateQueue.size();

		// skip states already in the queue
		int a = 0;
		while ((newState) && (a < stateQueue.size())) {
			GState state1;
			state1 = (GState) stateQueue.get(a);

			if (aSense.equalState(aState, state1))
				newState = false;
			a++;
		}

		if (newState == false)
			return;
		else {
			// avoid too large stateQueue: make room only for a state that is added
			if (curTopNodeIndex + 1 > STATE_QUEUE_SIZE) {
				this.stateQueue.remove(--curTopNodeIndex);
			}
			// A posi at or past the old size appends; otherwise later states shift right by one.
			if (posi >= curTopNodeIndex) {
				this.stateQueue.add(aState);
			} else {
				this.stateQueue.add(posi, aState);
			}
		}
	}

	/**
	 * get the node at index i from stateQueue, or null if it is empty
	 */
	public GState getAState(int i) {
		if (stateQueue.size() == 0)
			return null;
		else
			return (GState) stateQueue.get(i);
	}

	public void addStates(ArrayList aList) {
		int i, j;
		int curTopNodeIndex = this.stateQueue.size();

		if (!aList.isEmpty()) {

			// *****check and kickoff same states in aList first
			for (i = 0; i < aList.size() - 1; i++) {
				for (j = i + 1; j < aList.size(); j++)
					if (aSense.equalState((GState) aList.get(i),
							(GState) aList.get(j))) {
						aList.remove(i);
						i--;
						break;// break j
					}
			}

			// **** check and kickoff existed states
			for (i = 0; i < aList.size(); i++) {
				for (j = 0; j < stateQueue.size(); j++)
					if (aSense.equalState((GState) aList.get(i),
							(GState) stateQueue.get(j))) {
						aList.remove(i);
						i--;
						break;// break j
					}
			}

			int newNodeNum = aList.size();
			if ((curTopNodeIndex + newNodeNum) > STATE_QUEUE_SIZE) {
				// Room is made only for the states of aList that are not queued already: 14990
				// queued plus 20 new, 5 of them queued, drops the last 5.
				int spaceNeeded = curTopNodeIndex + newNodeNum - STATE_QUEUE_SIZE;
				for (i = 0; i < spaceNeeded; i++) {
					curTopNodeIndex = this.stateQueue.size();
					this.stateQueue.remove(--curTopNodeIndex);
				}
			}

			// insert at the beginning
			stateQueue.addAll(0, aList);
		} // end if

		int open = 0;
		for (i = 0; i < this.stateQueue.size(); i++)
			if (!((GState) stateQueue.get(i)).getClosed())
				open++;
		System.out.print(".");

		Collections.sort(this.stateQueue, new AscendingComparator());
	}

	/**
	 * get all remaining states in the queue
	 */
	public ArrayList getAllState(boolean isFirst) {

		// Returns a shallow copy of the whole queue when heuristicsMethod is -1 or on the first
		// call. Otherwise it returns copies of the states valued below aSense.MAXINT, or the whole
		// queue if there are none.
		if (aSense.heuristicsMethod != -1 && isFirst) {
			return new ArrayList(stateQueue);
		} else if(aSense.heuristicsMethod == -1){
			return new ArrayList(stateQueue);
		}
		else {
			ArrayList possibleStates = new ArrayList();
			GState state = null;
			for (int i = 0; i < stateQueue.size(); i++) {
				state = new GState((GState)stateQueue.get(i));
				if(state.getStateHeuValue() < aSense.MAXINT)
					aSense.foundFiniteH = true;
				if(state.getStateHeuValue() < aSense.MAXINT)
					possibleStates.add(state);
			}
			if(!possibleStates.isEmpty()){
				return possibleStates;
			}
			else{
				return new ArrayList(stateQueue);
			}
		}
	}

	public void clearStateQueue() {
		stateQueue.clear();
	}

	public void resetTree() {
		stateQueue.clear();
		level = 0;
	}

	/**
	 * get transition states with the lowest heuristic given a set of states in
	 * stateQueue
	 * 
	 * @return curBestNode
	 */
	public ArrayList getBestNode() {
		GState stateItem = null;
		// The running minimum starts at 20000, so open states valued above it are never chosen.
		double curLowestCost = 20000;
		ArrayList curBests = null;

		// sort stateQueue first
		Collections.sort(this.stateQueue, new AscendingComparator());

		for (int i = 0; i < this.stateQueue.size(); i++) {
			stateItem = (GState) stateQueue.get(i);
			// Each qualifying open state replaces curBests, so this pass leaves at most one state:
			// the last open one at or below the running minimum.
			if (stateItem.getClosed() == false) {
				// not closed
				if (aSense.heuristicsMethod != -1)
					stateItem.setStateHeuValue(aSense.heuristicsMethod);
				if(stateItem.getStateHeuValue() < aSense.MAXINT)
					aSense.foundFiniteH = true;
				
					double newStateCost = stateItem
							.getStateHeuValue();

					if (newStateCost <= curLowestCost) {
						curLowestCost = newStateCost;
						curBests = new ArrayList();
						curBests.add(stateItem);
					}
			}
		}

		// **check regressed states**//
		for (int j = 0; j < aSense.groundInstance.getGroundedActions().size(); j++) {
			GAction regActItem = (GAction) aSense.gActions.get(j);
			if (!regActItem.getEffectType())
				continue;

			// try callaSense to regress
			ArrayList curRegResults = tryCallaSense(new aSense(), regActItem,
					true);

			// add to stateQueue and get best
			if (curRegResults.size() > 0) {
				for (int a = 0; a < curRegResults.size(); a++) {
					ArrayList oneRegResult = (ArrayList) curRegResults.get(a);
					for (int b = 0; b < oneRegResult.size(); b++) {
						if (aSense.heuristicsMethod != -1)
							((GState) oneRegResult.get(b)).setStateHeuValue(aSense.heuristicsMethod);
						
						((GState) oneRegResult.get(b)).setAction(aSense.groundInstance
								.getActSig(regActItem.getID()));

						// our control strategy: not kick out existed nodes
						// with
						// lower h
						GState regState = new GState((GState) oneRegResult.get(b));
						regState.setClosed(false);
						addState(regState, 0);

						// find best
						double newStateCost = ((GState) oneRegResult.get(b))
								.getStateHeuValue();

						if (((GState) oneRegResult.get(b)).getClosed() == false) {
							if(aSense.sensedMVList.isEmpty()){
								// Unlike the pass above, groups of equal cost are appended, each
								// once; a lower cost starts the set anew with its group.
								if (newStateCost <= curLowestCost) {
									if (curBests == null || newStateCost < curLowestCost)
										curBests = new ArrayList(oneRegResult);
									else if (!curBests.containsAll(oneRegResult))
										curBests.addAll(new ArrayList(oneRegResult));
									curLowestCost = newStateCost;
								}
							}
							else{
								// once something was sensed, take every regressed state, each group once
								if (curBests == null)
									curBests = new ArrayList(oneRegResult);
								else if (!curBests.containsAll(oneRegResult))
									curBests.addAll(new ArrayList(oneRegResult));
							}
						}
					}// end for --oneRegResult
				}
			}// end if
		}
		// end j for-loop
		aSense.numExpandedStates++;
		// Returns null when neither an open state nor a regression result qualified.
		return curBests;
	}

	private ArrayList tryCallaSense(aSense planner, GAction regActItem,
			boolean isRegression) {
		ArrayList curRegResult;
		ArrayList stateList;
		
		// Until something is sensed, a queue longer than sensorCutOff passes only its first
		// sensorCutOff states, and the cutoff then grows by 10, e.g. from 30 to 40.
		if(stateQueue.size()> aSense.sensorCutOff && aSense.sensedMVList.isEmpty()){
			stateList = new ArrayList();
			for(int j=0; j<aSense.sensorCutOff; j++){
				stateList.add(stateQueue.get(j));
			}
			aSense.sensorCutOff += 10; 
		}
		else{
			stateList = new ArrayList(stateQueue);
		}
		
		System.out.print("o");
		curRegResult = planner.getPossibleRegressedSensingStates(
				stateList, regActItem,
				isRegression);

		return curRegResult;
	}

	// check closed
	public void setClosedStates(ArrayList arrayClosedTmpState) {

		for (int i = 0; i < arrayClosedTmpState.size(); i++) {// each target
																// state
			int stateQueueNum = stateQueue.size();
			for (int j = 0; j < stateQueueNum; j++)
				if (aSense.equalState((GState) stateQueue.get(j),
						(GState) arrayClosedTmpState.get(i))) {
					((GState) stateQueue.get(j)).setClosed(true);
				}
		}
	}

	/**
	 * to check closed node
	 */
	boolean allSetClosed(ArrayList curStates) {
		BitSet bs1 = new BitSet(500);
		// Or-ing into an empty set copies the first state's closed set without altering it. An
		// empty curStates throws. The result is true when some bit is set in every state's set.
		bs1.or(((GState) curStates.get(0)).getClosedSets());
		int i;
		for (i = 1; i < curStates.size(); i++) {
			bs1.and(((GState) curStates.get(i)).getClosedSets());
		}
		return bs1.cardinality() > 0 ? true : false;
	}

}
