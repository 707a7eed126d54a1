/*
 * Checks SearchTree's state queue with its capacity set to two: adding to a full queue drops one
 * state only to make room.
 */
package zallerio.basic;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import zallerio.grounding.GState;

/** The search's queue of states, at its capacity. */
public class SearchTreeTest {

	static GState stateKnowing(int fluent) {
		GState state = new GState();
		state.setTList(new ArrayList(List.of(fluent)));
		return state;
	}

	@Test
	public void aFullQueueDropsAStateOnlyToMakeRoomForOneThatIsAdded() {
		SearchTree tree = new SearchTree();
		tree.STATE_QUEUE_SIZE = 2;
		tree.addState(stateKnowing(1), 0);
		tree.addState(stateKnowing(2), 1);
		// Adding a state at a full queue keeps the size at two; addStates of states knowing 1 and
		// 3 then leaves 3 first and 1 second.
		tree.addState(stateKnowing(1), 0);
		assertEquals(2, tree.getSize());
		tree.addStates(new ArrayList(List.of(stateKnowing(1), stateKnowing(3))));
		assertEquals(List.of(3, 1), List.of(tree.getAState(0).getPredTList().get(0), tree.getAState(1).getPredTList().get(0)));
	}
}
