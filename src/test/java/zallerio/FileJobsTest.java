/*
 * Tests the window's open, save and save-plan buttons by clicking them and answering the real file
 * chooser and option pane from helper threads started through Dialogs.when. One planner started
 * with -linux is shared by most tests, while each save test starts a window of its own. Before
 * each test a fresh temporary folder gets copies of the two door example files plus a notes.txt,
 * and aSense.currentDir points there so the chooser opens in that folder. Each check then reads
 * the files back from the folder to see what a save wrote.
 */
package zallerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.TextArea;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The window's file jobs, started with -linux and driven through its real dialogs. */
public class FileJobsTest {
	/**
	 * Started once for the class, so files opened and results shown by one test stay in this
	 * window for the next.
	 */
	static aSense planner;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startWithLinuxOption() {
		planner = Dialogs.start("-linux");
	}

	@Before
	public void filesInTheChoosersFolder() throws Exception {
		for (String name : new String[] {"door-domain.pddl", "door-problem.pddl"})
			Files.copy(Paths.get("examples", name), new File(folder.getRoot(), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// notes.txt has no domain definition or init section, so both open buttons refuse it.
		Files.write(new File(folder.getRoot(), "notes.txt").toPath(), "no definitions here\n".getBytes());
		// The chooser opens in aSense.currentDir, so setting it here makes the names picked in
		// click resolve inside the temporary folder.
		aSense.currentDir = folder.getRoot().getPath();
	}

	/**
	 * Clicks button; answers the JOptionPane that shows, if answer is given, and picks chosen, if
	 * given, in the folder where the chooser opened. Returns the JOptionPane's message.
	 */
	static Object click(JButton button, Object answer, String chosen) throws Exception {
		// Both watchers are armed before the click, because the click can block while a modal
		// dialog is showing; a null answer or chosen name means that dialog is not expected.
		Future<JOptionPane> pane = answer == null ? null : Dialogs.when(JOptionPane.class, p -> p.setValue(answer));
		Future<JFileChooser> chooser = chosen == null ? null : Dialogs.when(JFileChooser.class, c -> {
			// The file name is resolved against the chooser's current directory, so a wrong
			// starting folder makes the test read a file that does not exist.
			c.setSelectedFile(new File(c.getCurrentDirectory(), chosen));
			c.approveSelection();
		});
		button.doClick();
		// The chooser is awaited first and each wait gives up after 20 seconds; an AssertionError
		// from Dialogs.when, when no dialog showed, comes back wrapped by get.
		if (chooser != null) chooser.get(20, TimeUnit.SECONDS);
		return pane == null ? null : pane.get(20, TimeUnit.SECONDS).getMessage();
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()));
	}

	/**
	 * Opening a file shows its whole text and sets currentDir to the folder's absolute path;
	 * opening notes.txt instead shows a refusal such as "notes.txt may not be a domain file ... "
	 * and empties the editor.
	 */
	void checkOpen(JButton open, TextArea editor, String name, String refusal) throws Exception {
		click(open, null, name);
		assertEquals(read(name), editor.getText());
		assertEquals(folder.getRoot().getAbsolutePath(), aSense.currentDir);
		assertEquals("notes.txt may not be " + refusal + " file ... ", click(open, JOptionPane.OK_OPTION, "notes.txt"));
		assertEquals("", editor.getText());
	}

	/** Save right after a start, before any search, in a window of its own. */
	void checkSave(String kind, String name) throws Exception {
		// A window of its own keeps this save from acting on files that the shared planner opened
		// or searched.
		aSense started = Dialogs.start("-linux");
		JButton open = kind.equals("domain") ? started.openDomain : started.openProblem;
		JButton save = kind.equals("domain") ? started.saveDomain : started.saveProblem;
		TextArea editor = kind.equals("domain") ? started.textDomainArea : started.textProblemArea;
		click(open, null, name);
		editor.setText("(:edited :init");
		// Saving over the file that was opened asks to replace it, and YES writes the edited text
		// over it.
		assertEquals("The " + kind + " file " + name + " already exists, replace it ?", click(save, JOptionPane.YES_OPTION, null));
		assertEquals("(:edited :init", read(name));
		editor.setText("(:saved as :init");
		// NO leads to a chooser for another name: the text goes to copy.pddl and the opened file
		// keeps its earlier content.
		click(save, JOptionPane.NO_OPTION, "copy.pddl");
		assertEquals("(:saved as :init", read("copy.pddl"));
		assertEquals("(:edited :init", read(name));
		editor.setText("");
		// An empty editor gives the "Nothing to save ... " message instead of writing a file.
		assertEquals("Nothing to save ... ", click(save, JOptionPane.OK_OPTION, null));
	}

	@Test
	public void openDomainShowsTheFileOrRefusesOneWithoutDefinitions() throws Exception {
		checkOpen(planner.openDomain, planner.textDomainArea, "door-domain.pddl", "a domain");
	}

	@Test
	public void saveDomainReplacesSavesAsOrHasNothingToSave() throws Exception {
		checkSave("domain", "door-domain.pddl");
	}

	@Test
	public void openProblemShowsTheFileOrRefusesOneWithoutInit() throws Exception {
		checkOpen(planner.openProblem, planner.textProblemArea, "door-problem.pddl", "a problem");
	}

	@Test
	public void saveProblemReplacesSavesAsOrHasNothingToSave() throws Exception {
		checkSave("problem", "door-problem.pddl");
	}

	/**
	 * Opens both door files through the chooser, so the search that follows reads what the window
	 * opened, and returns the whole result text.
	 */
	static String searchOnOpenedFiles() throws Exception {
		click(planner.openDomain, null, "door-domain.pddl");
		click(planner.openProblem, null, "door-problem.pddl");
		planner.searchPlan.doClick();
		return planner.textResultArea.getText();
	}

	@Test
	public void searchPlanUsesTheFilesOpenedInTheWindow() throws Exception {
		assertTrue(searchOnOpenedFiles().endsWith(SearchPlanTest.DOOR_PLAN + " \n"));
	}

	@Test
	public void savePlanWritesTheResultThenAsksToReplaceIt() throws Exception {
		// With the result cleared, savePlan has nothing to write.
		planner.textResultArea.setText("");
		assertEquals("Nothing to save ... ", click(planner.savePlan, JOptionPane.OK_OPTION, null));
		String result = searchOnOpenedFiles();
		// The first save of a plan asks for a name through the chooser, with no question shown;
		// the second save asks to replace, naming the file by its absolute path.
		click(planner.savePlan, null, "plan.txt");
		assertEquals(result, read("plan.txt"));
		planner.textResultArea.setText("edited plan");
		String plan = new File(folder.getRoot(), "plan.txt").getAbsolutePath();
		assertEquals("The plan file " + plan + " already exists, replace it ?", click(planner.savePlan, JOptionPane.YES_OPTION, null));
		assertEquals("edited plan", read("plan.txt"));
	}
}
