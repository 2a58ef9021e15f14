/*
 * Starts a daemon thread that every 20 ms scans all windows and answers each showing JDialog once.
 * For an option pane it records the message and, on the event thread, sets the next queued answer
 * as input when the pane wants input and then presses OK; for a file chooser it selects the next
 * answer and approves. close stops the scan and waits for the thread, so a test wraps the code
 * that opens dialogs in try-with-resources and then reads messages.
 */
package gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs that the program opens, in the order given, and records the message
 * of each one. An input dialog takes the next answer (a String; null cancels), a file chooser
 * the next answer as a File, and a message dialog is confirmed without taking one.
 */
public final class Dialogs implements AutoCloseable {

    /**
     * A copy-on-write list lets the answering thread add messages while the test thread reads
     * them.
     */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final Deque<Object> answers;
    /**
     * Identity-based and never emptied, so a dialog that stays showing across scans is answered
     * only once.
     */
    private final Set<Window> handled = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Thread thread;
    /**
     * volatile so the answering thread sees the false written by close.
     */
    private volatile boolean running = true;

    public Dialogs(Object... answers) {
        this.answers = new ArrayDeque<>(Arrays.asList(answers));
        thread = new Thread(this::answerDialogs, "dialog answerer");
        thread.setDaemon(true);
        thread.start();
    }

    private void answerDialogs() {
        while (running) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && handled.add(window)) {
                    answer((JDialog) window);
                }
            }
            try {
                // The 20 ms pause bounds both how soon a new dialog is answered and how long close
                // waits.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void answer(JDialog dialog) {
        JOptionPane pane = find(dialog, JOptionPane.class);
        JFileChooser chooser = find(dialog, JFileChooser.class);
        if (pane != null) {
            messages.add(String.valueOf(pane.getMessage()));
            // A message dialog takes no answer, so the queue is kept for later dialogs; an empty
            // queue yields null, which cancels an input dialog.
            Object answer = pane.getWantsInput() ? answers.poll() : null;
            // Values are set on the event thread; setting the pane's value is what lets its modal
            // dialog close.
            SwingUtilities.invokeLater(() -> {
                pane.setInputValue(answer);
                pane.setValue(JOptionPane.OK_OPTION);
            });
        } else if (chooser != null) {
            // The next answer must be a File; any other object makes the cast throw and ends the
            // answering thread.
            File file = (File) answers.poll();
            SwingUtilities.invokeLater(() -> {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            });
        }
    }

    /** Answers still waiting for a dialog. */
    public int unused() {
        // Lets a test check that every answer it supplied was used.
        return answers.size();
    }

    @Override
    public void close() throws InterruptedException {
        running = false;
        // Waits at most for the current scan and one pause.
        thread.join();
    }

    /**
     * Depth-first over the component tree, root first, returning the first match in child order or
     * null.
     */
    public static <T extends Component> T find(Component root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
