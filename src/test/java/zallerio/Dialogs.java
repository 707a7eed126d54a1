package zallerio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Starts the program as a user does and answers the dialogs that it shows, from a helper thread. */
class Dialogs {

	/** Runs aSense.main with these arguments and returns the planner behind the window it opens. */
	static aSense start(String... args) {
		aSense.main(args);
		Frame[] frames = Frame.getFrames();
		return (aSense) find(frames[frames.length - 1], JButton.class).getActionListeners()[0];
	}

	/** Once a dialog holding a T shows, runs answer on it on the event thread until the dialog closes. */
	static <T extends Component> Future<T> when(Class<T> type, Consumer<T> answer) {
		FutureTask<T> task = new FutureTask<>(() -> {
			for (int tries = 0; tries < 400; tries++, Thread.sleep(50))
				for (Window w : Window.getWindows()) {
					T found = w instanceof JDialog && w.isShowing() ? find(w, type) : null;
					if (found != null) {
						// a dialog resets its answer on the event that it was shown, posted just after it
						// shows: answer after that event, until it closes
						while (w.isShowing()) {
							Thread.sleep(50);
							SwingUtilities.invokeAndWait(() -> answer.accept(found));
						}
						return found;
					}
				}
			throw new AssertionError("no dialog with a " + type.getSimpleName() + " showed");
		});
		new Thread(task).start();
		return task;
	}

	static <T extends Component> T find(Container in, Class<T> type) {
		for (Component c : in.getComponents()) {
			T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
			if (found != null) return found;
		}
		return null;
	}
}
