/*
 * Helpers shared by the GUI tests. find walks the component tree depth first, and button and
 * select build on it. onEdt runs code synchronously on the Swing event thread, and waitFor polls a
 * condition every 50 ms for up to 60 seconds. answer starts a thread that fills in and closes
 * modal dialogs. A modal dialog blocks the event-thread call that opened it, and onEdt blocks the
 * caller in turn, so answer has to be started before the action that opens the dialog.
 */
package telrabex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Drives the Swing forms in tests: finds components, clicks in modal dialogs from another thread,
 * and waits for the background run.
 */
final class Gui {

    private Gui() {
    }

    /** The components of this type under root, in the order they were added. */
    static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Depth first: a child comes before its descendants and they before the next child, so
        // indices such as get(1) depend on the order in which components were added.
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    /** The nth button under root (from 0) whose text is text. */
    static AbstractButton button(Container root, String text, int nth) {
        for (AbstractButton button : find(root, AbstractButton.class)) {
            // nth is decremented only for buttons whose text matches, so it counts matching
            // buttons alone; for example, "Neighborhood" with nth 1 returns the second such
            // button.
            if (text.equals(button.getText()) && nth-- == 0) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static void select(JList list, String... values) {
        List<Integer> indices = new ArrayList<Integer>();
        // Indices are collected in the order of the values. A value found in no row adds nothing,
        // and a value equal to several rows selects all of them.
        for (String value : values) {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (value.equals(list.getModel().getElementAt(i))) {
                    indices.add(i);
                }
            }
        }
        int[] selected = new int[indices.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = indices.get(i);
        }
        // Replaces any earlier selection.
        list.setSelectedIndices(selected);
    }

    static void onEdt(Runnable task) throws Exception {
        // invokeAndWait throws when called on the event thread itself, so callers must be on
        // another thread.
        SwingUtilities.invokeAndWait(task);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is tested before each 50 ms sleep, so one that already holds returns at
        // once; otherwise the wait gives up 60 seconds from now.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /**
     * From another thread: waits for the next modal dialog, lets setUp fill it in, then clicks its
     * button with that text; for each text in turn.
     */
    static Thread answer(final Consumer<JDialog> setUp, final String... buttonTexts) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    for (String text : buttonTexts) {
                        // A one-element array lets the lambdas store and read the dialog that was
                        // found.
                        final JDialog[] dialog = new JDialog[1];
                        waitFor(() -> (dialog[0] = showingDialog()) != null);
                        // Filling in and clicking run on the event thread; the dialog's modal loop
                        // still dispatches these events.
                        onEdt(() -> {
                            setUp.accept(dialog[0]);
                            button(dialog[0], text, 0).doClick();
                        });
                        // Waiting for the dialog to close keeps the next button text from being
                        // applied to the same dialog.
                        waitFor(() -> !dialog[0].isShowing());
                    }
                } catch (Exception e) {
                    // A failure here ends only this thread and is not reported by the test that
                    // started it.
                    throw new RuntimeException(e);
                }
            }
        });
        thread.start();
        return thread;
    }

    static Thread answer(String... buttonTexts) {
        return answer(dialog -> { }, buttonTexts);
    }

    private static JDialog showingDialog() {
        // Any showing JDialog counts, so one dialog at a time should be open.
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                return (JDialog) window;
            }
        }
        return null;
    }
}
