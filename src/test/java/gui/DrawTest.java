/*
 * Drives drawings through menus and synthetic mouse events. draw opens a new drawing of a type and
 * double-clicks a process onto it per count, connect drags an edge between two cells and answers
 * the dialogs the release opens, and shownSets reads the popup listing a process's allowed sets.
 * The tests then check the system behind the drawing: modalities, sets and their text, renaming,
 * removal of processes and transitions, and the fork of a DMTS.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxCellState;

import dataStructure.BMTS;
import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MProcess;
import dataStructure.Process;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.Test;

/** New → Draw BMTS, and the mouse actions on a drawing. */
class DrawTest extends WindowTest {

    /** A new drawing of the type with a process at each double-clicked point. */
    DrawPanel draw(String type, int processes) {
        press(window.leftMainPanel, "New", "Draw BMTS", type);
        DrawPanel panel = shown(window.leftMainPanel);
        for (int i = 0; i < processes; i++) {
            // Points step 150 right and 100 down, so the second process lands at (350, 250), clear
            // of the first at (200, 150).
            click(panel, 200 + 150 * i, 150 + 100 * i, MouseEvent.BUTTON1, 2);
        }
        // Each double-click must have added one process.
        assertEquals(processes, panel.getBMTS().getNumberOfProcesses());
        return panel;
    }

    /** The mouse dragged from the middle of source to the middle of target. */
    static List<String> connect(DrawPanel panel, mxCell source, mxCell target, Object... answers) {
        // The view is validated on the event thread first so the cell states read below hold
        // current positions.
        onEdt(() -> panel.getGraph().getView().validate());
        mxCellState from = panel.getGraph().getView().getState(source);
        mxCellState to = panel.getGraph().getView().getState(target);
        Component control = panel.getGraphControl();
        // Only move, press and drag are sent here; the release is sent later inside withDialogs,
        // because the dialogs it opens must be answered.
        int[][] steps = {{MouseEvent.MOUSE_MOVED, 0, MouseEvent.NOBUTTON},
                {MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1},
                {MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON}};
        // pressed a little off the middle, away from the target, so no edge of a small fork is hit
        double dx = to.getCenterX() - from.getCenterX();
        double dy = to.getCenterY() - from.getCenterY();
        // The floor of 1 avoids dividing by zero when both centres coincide.
        double length = Math.max(1, Math.hypot(dx, dy));
        // From (100, 100) to (250, 100) gives dx 150, length 150, and a press point of (97, 100),
        // three pixels away from the target.
        int startX = (int) (from.getCenterX() - 3 * dx / length);
        int startY = (int) (from.getCenterY() - 3 * dy / length);
        for (int i = 0; i < 3; i++) {
            int[] step = steps[i];
            // The move and the press use the start point; the drag ends on the target's centre.
            int x = i < 2 ? startX : (int) to.getCenterX();
            int y = i < 2 ? startY : (int) to.getCenterY();
            onEdt(() -> control.dispatchEvent(new MouseEvent(control, step[0], System.currentTimeMillis(), step[1],
                    x, y, 1, false, step[2])));
        }
        // Returns the messages recorded while the release's dialogs were answered.
        return withDialogs(() -> control.dispatchEvent(new MouseEvent(control, MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, (int) to.getCenterX(), (int) to.getCenterY(), 1, false,
                MouseEvent.BUTTON1)), answers);
    }

    /** What Show allowed sets of transitions pops up for the process. */
    static String shownSets(DrawPanel panel, Process process) {
        rightClick(panel, node(panel, process), "Show allowed sets of transitions");
        String[] text = new String[1];
        onEdt(() -> {
            // The popup is taken as the first element of the selected menu path, and its first
            // item's text holds the sets.
            JPopupMenu sets = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            text[0] = ((JMenuItem) sets.getComponent(0)).getText();
            // Hiding the popup keeps it from catching the next clicks.
            sets.setVisible(false);
        });
        return text[0];
    }

    @Test
    void drawnMtsGetsMayAndMustTransitionsAndLosesThemWithTheirProcess() {
        DrawPanel panel = draw("MTS", 2);
        BMTS mts = panel.getBMTS();
        MProcess first = (MProcess) mts.getProcess(0);
        MProcess second = (MProcess) mts.getProcess(1);

        // The answers fill the action dialog and then the modality dialog.
        connect(panel, node(panel, first), node(panel, second), "a", "Must");
        // The answers give the action b and the target ID 0, so the edge runs from the second
        // process back to the first.
        rightClick(panel, node(panel, second), "Add outgoing May transition", "b", "0");
        assertEquals(TypeOfTransition.MUST, first.getModality("a"));
        assertEquals(TypeOfTransition.MAY, second.getModality("b"));
        assertEquals("[[a.$1]]", shownSets(panel, first));
        // A may b allows both the empty set and {b}, while the must a allows only {a}.
        assertEquals("[[], [b.$0]]", shownSets(panel, second));

        rightClick(panel, node(panel, first), "Rename Process", "start");
        // A node's label is the ID followed by the name in brackets.
        assertEquals("0[start]", node(panel, first).getValue());

        rightClick(panel, node(panel, second), "Remove Process");
        // A removed index yields null; the remaining IDs are not shifted.
        assertNull(mts.getProcess(1));
        assertTrue(first.getOverallTransitions().isEmpty());
        assertFalse(first.isConsistent(), "losing a must transition makes its source inconsistent");
        assertNull(mts.getGraph().getGProcessForProcess(second), "the removed node is no longer found");
    }

    @Test
    void drawnBmtsTakesSetsOfTransitionsAndRemovesATransition() {
        DrawPanel panel = draw("BMTS", 3);
        Process first = panel.getBMTS().getProcess(0);
        rightClick(panel, node(panel, first), "Add sets of transitions", "{a.$2}+{b.$0}");
        assertEquals("[[a.$2], [b.$0]]", shownSets(panel, first));
        assertEquals(2, first.getTransitions("a").iterator().next().getTarget().getID(), "$2 is the drawing's process 2");
        assertEquals(List.of("Please insert sets of transitions", "There was an error in the input!"),
                rightClick(panel, node(panel, first), "Add sets of transitions", "{c.$1+d.$7}"));
        assertEquals(2, first.getSetOfTransitions().size(), "a set with an unknown target is not added");
        // With no cell given, the fork item is refused because the drawing is a plain BMTS.
        assertTrue(rightClick(panel, null, "Add fork").contains("The current object is not a DMTS"));

        // The only edge from the first process to process 2 is the a edge; removing it drops the
        // set {a.$2} and leaves b.
        mxCell edge = (mxCell) panel.getGraph().getEdgesBetween(node(panel, first), node(panel, panel.getBMTS().getProcess(2)))[0];
        rightClick(panel, edge, "Remove Transition");
        assertEquals(List.of("b"), first.getOutgoingActions());
        assertEquals(1, first.getSetOfTransitions().size());
    }

    @Test
    void forkEdgesOfADrawnDmtsMakeADisjunctiveTransition() {
        DrawPanel panel = draw("DMTS", 3);
        BMTS dmts = panel.getBMTS();
        rightClick(panel, null, "Add fork");
        mxCell fork = null;
        for (Object cell : panel.getGraph().getChildVertices(panel.getGraph().getDefaultParent())) {
            // The fork is the only vertex with no process behind it; the loop keeps the last such
            // cell.
            if (panel.getBMTS().getGraph().getProcessForCell((mxCell) cell) == null) {
                fork = (mxCell) cell;
            }
        }
        DProcess source = (DProcess) dmts.getProcess(0);
        connect(panel, node(panel, source), fork);
        // With no answer queued the action dialog gets null, so no transition is added.
        connect(panel, fork, node(panel, dmts.getProcess(1))); // the action dialog cancelled
        connect(panel, fork, node(panel, dmts.getProcess(1)), "a");
        connect(panel, fork, node(panel, dmts.getProcess(2)), "b");

        List<DisjunctiveTransition> forks = List.copyOf(source.getDisjunctiveTransitions());
        assertEquals(1, forks.size());
        assertEquals(List.of("a.$1", "b.$2"), forks.get(0).getTransitions().stream().map(Transition::toString)
                .sorted().collect(Collectors.toList()));
        // The fork's members a and b give three allowed sets.
        assertEquals("[[a.$1], [a.$1, b.$2], [b.$2]]", shownSets(panel, source), "{a}, {b} and {a, b} are allowed");
    }
}
