/*
 * Base class for the GUI tests: it builds a new MainWindow on the Swing event thread before each
 * test and disposes of it afterwards. All work on components goes through onEdt, which waits for
 * the event thread and turns its failures into AssertionError. Buttons are found by their text
 * through a depth-first walk of the component tree, which also enters JMenu popups. Each click
 * runs inside withDialogs, which answers the dialogs from the given answers and checks that every
 * answer was used. importText and rightClick combine these steps into whole user actions.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxCellState;

import dataStructure.Process;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextArea;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Opens a fresh MoTraS window for each test and drives it as a user does: toolbar buttons, menu
 * items and right-click menus, with the dialogs they open answered by {@link Dialogs}.
 */
abstract class WindowTest {

    /**
     * Set on the event thread in openWindow and read by the tests afterwards, since invokeAndWait
     * returns only after the assignment.
     */
    MainWindow window;

    @BeforeEach
    void openWindow() {
        onEdt(() -> window = new MainWindow());
    }

    @AfterEach
    void closeWindow() {
        onEdt(() -> window.dispose());
    }

    static void onEdt(Runnable action) {
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (InvocationTargetException e) {
            // The cause is unwrapped, so an assertion or exception thrown on the event thread is
            // reported as itself.
            throw new AssertionError(e.getCause());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the action on the event thread, answering its dialogs; returns their messages. */
    static List<String> withDialogs(Runnable action, Object... answers) {
        // Try-with-resources closes the Dialogs even when the action fails; the catch is needed
        // because creating or closing Dialogs can throw InterruptedException.
        try (Dialogs dialogs = new Dialogs(answers)) {
            onEdt(action);
            // Answers left over mean the dialogs asked for fewer answers than the test gave.
            assertEquals(0, dialogs.unused(), "dialogs asked for fewer answers than given");
            // The messages are copied, so the list outlives the Dialogs once it is closed.
            return new ArrayList<>(dialogs.messages);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> press(GUI gui, String button, Object... answers) {
        AbstractButton found = button(gui, button);
        return withDialogs(found::doClick, answers);
    }

    List<String> menu(String item, Object... answers) {
        AbstractButton found = button(window.getJMenuBar(), item);
        return withDialogs(found::doClick, answers);
    }

    /**
     * Returns the first match in depth-first order, so when several buttons share a text, the one
     * met first in the tree is clicked.
     */
    static AbstractButton button(Container root, String text) {
        List<AbstractButton> all = new ArrayList<>();
        collect(root, all);
        for (AbstractButton candidate : all) {
            if (text.equals(candidate.getText())) {
                return candidate;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void collect(Component root, List<AbstractButton> found) {
        if (root instanceof AbstractButton) {
            found.add((AbstractButton) root);
        }
        // A JMenu's items live in its popup menu, which is not among its children, so the popup is
        // walked separately.
        if (root instanceof javax.swing.JMenu) {
            collect(((javax.swing.JMenu) root).getPopupMenu(), found);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                collect(child, found);
            }
        }
    }

    /** New → Import BMTS in the GUI, the text typed with plain line breaks, the type picked, Import. */
    static List<String> importText(GUI gui, String type, String text) {
        // The import panel becomes the GUI's current tab, which the cast on the next line relies
        // on.
        press(gui, "New", "Import BMTS");
        ImportPanel panel = (ImportPanel) gui.getCurrentComponent();
        // The type button is clicked and the text is set in one event-thread step, before Import
        // is pressed.
        onEdt(() -> {
            button(panel, type).doClick();
            Dialogs.find(panel, TextArea.class).setText(text);
        });
        return withDialogs(button(panel, "Import")::doClick);
    }

    static DrawPanel shown(GUI gui) {
        return (DrawPanel) gui.getCurrentComponent();
    }

    static List<String> titles(GUI gui) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < gui.tabbedPane.getTabCount(); i++) {
            titles.add(gui.tabbedPane.getTitleAt(i));
        }
        return titles;
    }

    static mxCell node(DrawPanel panel, Process process) {
        return panel.getBMTS().getGraph().getGProcessForProcess(process).getNode();
    }

    /** Clicks the drawing at a point, with the given button and click count. */
    static void click(DrawPanel panel, int x, int y, int button, int count) {
        // The MOUSE_CLICKED event is sent straight to the graph control, with the right button's
        // down mask set only for BUTTON3 and popupTrigger false.
        onEdt(() -> panel.getGraphControl().dispatchEvent(new MouseEvent(panel.getGraphControl(),
                MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : 0, x, y, count, false, button)));
    }

    /** Right-clicks the cell (or empty space, for null) and picks the item of its menu. */
    static List<String> rightClick(DrawPanel panel, mxCell cell, String item, Object... answers) {
        // One-element arrays let the event-thread lambdas pass values back to this thread.
        int[] at = {5, 300}; // empty space below the left edge, off the diagonal that draw() fills
        onEdt(() -> {
            // Validating the view makes sure the cell has a state with current coordinates before
            // its centre is read.
            panel.getGraph().getView().validate();
            if (cell != null) {
                mxCellState state = panel.getGraph().getView().getState(cell);
                at[0] = (int) state.getCenterX();
                at[1] = (int) state.getCenterY();
            }
        });
        click(panel, at[0], at[1], MouseEvent.BUTTON3, 1);
        JPopupMenu[] popup = new JPopupMenu[1];
        // The popup opened by the click is the first element of the selection path; the cast fails
        // if something else is selected.
        onEdt(() -> popup[0] = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]);
        assertNotNull(popup[0]);
        AbstractButton found = button(popup[0], item);
        List<String> messages = withDialogs(found::doClick, answers);
        // The popup is hidden after the item is used, so it is not left open for later steps.
        onEdt(() -> popup[0].setVisible(false));
        return messages;
    }
}
