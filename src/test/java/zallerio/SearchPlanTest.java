/*
 * Runs plan searches through the Search Plan button of one window that was started with the door
 * example files. Each search swaps the files the window reads by setting aSense.argsPlanner and
 * clearing aSense.currentOption, then keeps only the text that the search appended to
 * aSense.result. Test domains under src/test/resources each bring out one case: boolean and
 * multi-valued sensing, types without objects, deep searches, constant values in actions and error
 * dialogs. Plans print each action as name*arg*, and each sensing step as "[ Case fluent = value:
 * ... | ... ]" with one branch per sensed value.
 */
package zallerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/** Search Plan in a window started with a domain and a problem file, as a user starts it. */
public class SearchPlanTest {
	static final String DOOR_DOMAIN = "examples/door-domain.pddl", DOOR_PROBLEM = "examples/door-problem.pddl";
	/**
	 * check-lock senses locked on d1: when it is true the plan unlocks and opens, when false it
	 * only opens.
	 */
	static final String DOOR_PLAN = "(check-lock*d1*) [ Case locked*d1 = true:  (unlock*d1*) (open*d1*)  |  Case locked*d1 = false:  (open*d1*) ]";
	static aSense planner;

	@BeforeClass
	public static void startWithTwoFiles() {
		planner = Dialogs.start(DOOR_DOMAIN, DOOR_PROBLEM);
	}

	/** Searches as a start with these two files does, and returns what the search added to the result. */
	static String search(String domain, String problem) {
		aSense.argsPlanner = new String[] {domain, problem};
		aSense.currentOption = "";
		// aSense.result grows with every search, so its length before the click marks where this
		// search's output starts.
		int before = aSense.result.length();
		planner.searchPlan.doClick();
		// The window must show exactly the accumulated result, not only the newest search.
		assertEquals(aSense.result, planner.textResultArea.getText());
		return aSense.result.substring(before);
	}

	@Test
	public void sensingABooleanSplitsThePlanOnItsTwoValues() {
		String found = search(DOOR_DOMAIN, DOOR_PROBLEM);
		// The found text is the assertion message, so a failure prints what the search produced.
		assertTrue(found, found.contains("[#Solutions: 1]") && found.contains(DOOR_PLAN));
	}

	@Test
	public void sensingAMultiValuedFluentSplitsThePlanOnEachValue() {
		String found = search("src/test/resources/colour-domain.pddl", "src/test/resources/colour-problem.pddl");
		// look senses colour-of on b1, and each of its three values gets its own branch sorting b1
		// by that colour.
		assertTrue(found, found.contains("[#Solutions: 1]") && found.contains("(look*b1*) [ Case colour-of*b1 = red:  (sort*b1*red*)  |  "
				+ "Case colour-of*b1 = green:  (sort*b1*green*)  |  Case colour-of*b1 = blue:  (sort*b1*blue*) ]"));
	}

	@Test
	public void sensingSeveralMultiValuedFluentsSplitsOnOneThatEnoughStatesKnow() {
		// colour-of comes first and only one state knows it: shape-of must still see every state
		String found = search("src/test/resources/shapes-domain.pddl", "src/test/resources/shapes-problem.pddl");
		// Only the shape-of split is expected here, with one branch for round and one for square.
		assertTrue(found, found.contains("(look*b1*) [ Case shape-of*b1 = round:  (roll*b1*round*)  |  Case shape-of*b1 = square:  (roll*b1*square*) ]"));
	}

	@Test
	public void aTypeWithNoObjectsGroundsNoPredicateOrActionOverIt() {
		String found = search("src/test/resources/door-window-domain.pddl", DOOR_PROBLEM);
		// The door-window domain adds a type that the door problem gives no objects, and the door
		// plan must still come out unchanged.
		assertTrue(found, found.contains(DOOR_PLAN));
	}

	@Test
	public void aSearchOfThousandsOfExpansionsKeepsAFlatStack() throws Exception {
		planner.heuristicsBox.setSelectedItem("None");
		String[] found = new String[1];
		// The search runs on a thread with a small 256 KiB stack, which a search that grows the
		// stack with every expansion would run out of; the check below demands more than 4000
		// expansions.
		Thread small = new Thread(null, () -> found[0] = search("src/test/resources/lights-domain.pddl",
				"src/test/resources/lights-problem.pddl"), "search", 256 * 1024);
		small.start();
		small.join();
		// All twelve lights are switched on in order, and the trailing " \n" ends the plan line.
		assertTrue(found[0], found[0].contains("(switch-on*l1*) (switch-on*l2*) (switch-on*l3*) (switch-on*l4*) (switch-on*l5*) (switch-on*l6*) "
				+ "(switch-on*l7*) (switch-on*l8*) (switch-on*l9*) (switch-on*l10*) (switch-on*l11*) (switch-on*l12*) \n"));
		assertTrue(aSense.numExpandedStates > 4000);
	}

	@Test
	public void anMVEffectRegressesOnlyAStateThatKnowsTheValueItGives() {
		// Max and Sum rate the effect atoms by progressing them; with each choice the plan must hold
		for (String heuristics : new String[] {"None", "Max heuritics", "Sum heuristics"}) {
			// The heuristics are chosen through the window's box before each search, as a user
			// picks them.
			planner.heuristicsBox.setSelectedItem(heuristics);
			String found = search("src/test/resources/painting-domain.pddl", "src/test/resources/painting-problem.pddl");
			// (?s) lets .* span lines, and \1 requires finish to use the same colour, red or
			// green, that paint chose.
			assertTrue(heuristics + ": " + found, found.contains("[#Solutions: 1]")
					&& found.matches("(?s).*#0: \\(paint\\*b1\\*(red|green)\\*\\) \\(finish\\*b1\\*\\1\\*\\) \n.*"));
		}
	}

	@Test
	public void aConstantValueInAnActionWithParametersStaysAsWritten() {
		planner.heuristicsBox.setSelectedItem("None");
		String found = search("src/test/resources/painting-red-domain.pddl", "src/test/resources/painting-red-problem.pddl");
		// paint-red takes only the box as a parameter, and each box is painted and then finished
		// in turn.
		assertTrue(found, found.contains("#0: (paint-red*b1*) (paint-red*b2*) (finish*b1*) (finish*b2*) \n"));
	}

	@Test
	public void booleanSensingRegressesBesideMVSensingAndOverStatesThatKnowAnMVFluent() {
		planner.heuristicsBox.setSelectedItem("None");
		// The same boolean split on broken must appear under each value of the multi-valued
		// mode-of.
		String brokenOrNot = "[ Case broken*l1 = true:  (repair*l1*)  |  Case broken*l1 = false:  (leave*l1*) ]";
		String found = search("src/test/resources/lamps-domain.pddl", "src/test/resources/lamps-problem.pddl");
		assertTrue(found, found.contains("[#Solutions: 1]") && found.contains("#0: (look*l1*) [ Case mode-of*l1 = off:  (test*l1*off*) "
				+ brokenOrNot + "  |  Case mode-of*l1 = on:  (test*l1*on*) " + brokenOrNot + " ]"));
		// repair and leave need the mode that the test needs: the test joins states that know it
		found = search("src/test/resources/lamps-switch-domain.pddl", "src/test/resources/lamps-problem.pddl");
		// In the switch domain the plan switches l1 on before the test, and both broken branches
		// switch it on again before repairing or leaving.
		assertTrue(found, found.contains("#0: (switch-on*l1*) (test*l1*on*) [ Case broken*l1 = true:  (switch-on*l1*) (repair*l1*on*)  |  "
				+ "Case broken*l1 = false:  (switch-on*l1*) (leave*l1*on*) ]"));
	}

	@Test
	public void aPlanWithoutSensingOverTwoArgumentPredicates() {
		String found = search("src/test/resources/rooms-domain.pddl", "src/test/resources/rooms-problem.pddl");
		assertTrue(found, found.contains("#0: (move*r1*r2*) (move*r2*r3*) \n"));
		// 12 ground predicates are expected, the last of them, index 11, being connected*r3*r3,
		// the pair of room r3 with itself.
		assertEquals(3 + 9, aSense.groundInstance.numPred());
		assertEquals("connected*r3*r3", aSense.groundInstance.getPredSig(11));
	}

	@Test
	public void everyHeuristicsAndMutexChoiceReachesTheSearchAndEachSearchAppends() {
		String[] heuristics = {"None", "Max heuritics", "Sum heuristics"};
		for (int h = 0; h < heuristics.length; h++)
			for (String mutex : new String[] {"No", "Yes"}) {
				planner.heuristicsBox.setSelectedItem(heuristics[h]);
				planner.mutexBox.setSelectedItem(mutex);
				// heuristicsMethod is the box index minus one: None gives -1, the Max entry 0 and
				// the Sum entry 1.
				assertEquals(h - 1, aSense.heuristicsMethod);
				assertEquals(mutex.equals("Yes"), aSense.useMutex);
				String before = aSense.result;
				String found = search(DOOR_DOMAIN, DOOR_PROBLEM);
				assertTrue(heuristics[h] + "/" + mutex + ": " + found, found.contains(DOOR_PLAN));
				// A search appends its text to the earlier result instead of replacing it.
				assertEquals(before + found, aSense.result);
			}
	}

	@Test
	public void errorsShowTheirWarningAndTheWindowStaysUsable() throws Exception {
		// The four cases are a domain and problem that do not match, a problem file read as the
		// domain, a domain file read as the problem, and a missing domain file.
		assertEquals("   !!!Domain & Problem mismatch !!!", warningOf(DOOR_DOMAIN, "src/test/resources/rooms-problem.pddl"));
		assertEquals("   !!!Exception while parsing domain file!!!", warningOf(DOOR_PROBLEM, DOOR_PROBLEM));
		assertEquals("   !!!Exception while parsing problem file !!!", warningOf(DOOR_DOMAIN, DOOR_DOMAIN));
		assertEquals("   !!!Domain file missing.pddl not found!!!", warningOf("missing.pddl", DOOR_PROBLEM));
		// After four error dialogs, the same window still finds the door plan.
		assertTrue(search(DOOR_DOMAIN, DOOR_PROBLEM).contains(DOOR_PLAN));
	}

	static Object warningOf(String domain, String problem) throws Exception {
		// The watcher is armed before the search, because the warning dialog holds the click until
		// OK is set.
		Future<JOptionPane> dialog = Dialogs.when(JOptionPane.class, pane -> pane.setValue(JOptionPane.OK_OPTION));
		search(domain, problem);
		return dialog.get(20, TimeUnit.SECONDS).getMessage();
	}
}
