/*
 * Drives the toolbar and the View menu on drawings shown in the left or right panel: determinism
 * and MTS checks, conversion between BMTS and MTS, export to a file and import from it, renaming,
 * layout, moving tabs between panels and closing them, and pruning and the deterministic hull from
 * a process's context menu. Each action is a press or right-click that returns the messages of the
 * dialogs it opened, and the tests check those by position as well as the system then shown.
 * Example drawings are opened by their names through New and Display BMTS.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mxgraph.model.mxGeometry;

import dataStructure.BMTS;
import dataStructure.MProcess;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.TypeOfTransition;

import java.awt.TextArea;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The toolbar buttons that act on the drawing shown, and the menu "View". */
class DrawingToolbarTest extends WindowTest {

    /**
     * The name answers the dialog that Display BMTS opens.
     */
    DrawPanel display(GUI gui, String name) {
        press(gui, "New", "Display BMTS", name);
        return shown(gui);
    }

    static List<Integer> setsPerProcess(BMTS bmts) {
        // The counts are sorted so the comparison ignores process order and IDs.
        return bmts.getProcesses().stream().map(p -> p.getSetOfTransitions().size()).sorted().collect(Collectors.toList());
    }

    @Test
    void algorithmsCheckAndConvertTheDrawingShown() {
        display(window.leftMainPanel, "Figure 5");
        // The result is the second recorded message; subList keeps it as a one-element list.
        assertEquals(List.of("The current BMTS is NOT (B-)deterministic"),
                press(window.leftMainPanel, "Algorithms", "Check (B-)Determinism").subList(1, 2));
        display(window.leftMainPanel, "Figure VM2");
        assertEquals("The current BMTS IS (B-)deterministic",
                press(window.leftMainPanel, "Algorithms", "Check (B-)Determinism").get(1));
        assertEquals("The current BMTS IS (U-)deterministic",
                press(window.leftMainPanel, "Algorithms", "Check (U-)Determinism").get(1));
        assertEquals("The current BMTS IS an MTS",
                press(window.leftMainPanel, "Algorithms", "Is the BMTS an MTS?").get(1));

        press(window.leftMainPanel, "Algorithms", "Compute the equivalent MTS");
        // After conversion, process 1 has a must coin whose target has a may tea.
        MProcess start = (MProcess) shown(window.leftMainPanel).getBMTS().getProcess(1);
        assertEquals(TypeOfTransition.MUST, start.getModality("coin"));
        assertEquals(TypeOfTransition.MAY, ((MProcess) start.getTransitions("coin").iterator().next().getTarget()).getModality("tea"));

        press(window.leftMainPanel, "Algorithms", "Compute the equivalent BMTS");
        BMTS back = shown(window.leftMainPanel).getBMTS();
        assertFalse(back instanceof MTS);
        // Converting back yields two processes, one with one set and one with four.
        assertEquals(List.of(1, 4), setsPerProcess(back));
        // Converting is refused while the shown system is already a BMTS.
        assertEquals("Current Object is already a BMTS.",
                press(window.leftMainPanel, "Algorithms", "Compute the equivalent BMTS").get(1));
    }

    @Test
    void algorithmsReadTheSetsOfAnMtsOrDmtsDrawing() {
        // A has two a edges, which makes the system not (U-)deterministic.
        importText(window.leftMainPanel, "MTS", "A=a.B+a.C\nB=b.B\nC=c.C");
        String name = shown(window.leftMainPanel).getBMTS().getName();
        assertEquals("The current BMTS is NOT (U-)deterministic",
                press(window.leftMainPanel, "Algorithms", "Check (U-)Determinism").get(1));
        press(window.leftMainPanel, "Algorithms", "Compute the equivalent MTS");
        BMTS mts = shown(window.leftMainPanel).getBMTS();
        // The new name ends with the prefix and the imported name; anything may come before it.
        assertTrue(mts.getName().endsWith("MTS version of " + name), mts.getName());
        // Converting a system that already is an MTS keeps its lines.
        assertEquals(List.of("$0=a.$1+a.$2", "$1=b.$1", "$2=c.$2"), TwoSystemsTest.sortedLines(mts));

        importText(window.leftMainPanel, "DMTS", "S={a.T|b.U}\nT\nU");
        // The fork of S keeps the system from being an MTS.
        assertEquals("The current BMTS is NOT an MTS, try Pruning first",
                press(window.leftMainPanel, "Algorithms", "Is the BMTS an MTS?").get(1));
    }

    @Test
    void exportWritesTheTextThatImportReadsBack(@TempDir Path folder) throws Exception {
        BMTS original = display(window.leftMainPanel, "Figure VM2").getBMTS();
        press(window.leftMainPanel, "Export BMTS");
        // The export panel becomes the current component; the second Export press fills its text
        // area.
        JPanel exportPanel = (JPanel) window.leftMainPanel.getCurrentComponent();
        press(window.leftMainPanel, "Export");
        String text = Dialogs.find(exportPanel, TextArea.class).getText();
        assertTrue(text.contains("$1={coin.$2}"), text);

        Path file = folder.resolve("vm2.mts");
        onEdt(() -> button(exportPanel, "export to file").doClick());
        // The path is handed over as the answer to the dialog that export to file opens.
        List<String> messages = press(window.leftMainPanel, "Export", file.toString());
        assertEquals("The BMTS was saved to \"" + file + "\"!", messages.get(1));
        // Separators are normalised so the comparison holds whichever line ending the file was
        // written with.
        assertEquals(text.replace("\r\n", "\n"), Files.readString(file).replace("\r\n", "\n"));

        press(window.leftMainPanel, "New", "Import BMTS");
        // The chooser takes a File answer, matching how Dialogs answers file choosers.
        press(window.leftMainPanel, "Open from file", file.toFile());
        press(window.leftMainPanel, "Import");
        BMTS readBack = shown(window.leftMainPanel).getBMTS();
        // The read-back system is compared by set counts and transition count, not by its text.
        assertEquals(setsPerProcess(original), setsPerProcess(readBack));
        assertEquals(original.getNumberOfTransitions(), readBack.getNumberOfTransitions());
    }

    @Test
    void renameAsksAgainForATakenName() {
        BMTS shown = display(window.leftMainPanel, "Figure VM1").getBMTS();
        // Figure VM2 is taken, so the dialog asks again and the second answer is used.
        List<String> messages = press(window.leftMainPanel, "Rename BMTS", "Figure VM2", "Coffee machine");
        assertEquals("There is already a BMTS with this name! Please choose another name:", messages.get(1));
        assertEquals("Coffee machine", shown.getName());
        // A tab title is a bracketed number followed by the system's name.
        assertTrue(titles(window.leftMainPanel).get(0).matches("\\[\\d+\\] Coffee machine"));
    }

    @Test
    void switchLayoutMovesTheProcesses() {
        DrawPanel panel = display(window.leftMainPanel, "Figure VMC");
        List<mxGeometry> before = geometries(panel);
        press(window.leftMainPanel, "Switch Layout");
        assertNotEquals(before, geometries(panel));
    }

    static List<mxGeometry> geometries(DrawPanel panel) {
        List<mxGeometry> geometries = new ArrayList<>();
        for (Process process : panel.getBMTS().getProcesses()) {
            // Each geometry is cloned so the saved list does not follow the cells when the layout
            // moves them.
            geometries.add((mxGeometry) node(panel, process).getGeometry().clone());
        }
        return geometries;
    }

    @Test
    void switchTabMovesTheDrawingAndItsCloseControlClosesIt() {
        // The double view is turned on so a right panel exists.
        menu("Switch between single / double gui");
        DrawPanel panel = display(window.leftMainPanel, "Figure VM1");
        press(window.leftMainPanel, "Switch Tab");
        assertEquals(0, window.leftMainPanel.tabbedPane.getTabCount());
        assertNull(window.leftMainPanel.getCurrentComponent());
        assertSame(panel, window.rightMainPanel.getCurrentComponent());
        press(window.rightMainPanel, "Switch Tab");
        assertEquals(0, window.rightMainPanel.tabbedPane.getTabCount());
        assertSame(panel, window.leftMainPanel.getCurrentComponent());
        assertTrue(titles(window.leftMainPanel).get(0).endsWith("] Figure VM1"));

        // x is the close control of the tab header; closing the tab removes the drawing's BMTS
        // from the opened ones.
        press(window.leftMainPanel, "x");
        assertEquals(0, window.leftMainPanel.tabbedPane.getTabCount());
        assertNull(window.leftMainPanel.getCurrentComponent());
        assertFalse(window.getOpenedBMTSs().contains(panel.getBMTS()));
    }

    @Test
    void backToTheSingleViewMovesTheRightTabsLeft() {
        menu("Switch between single / double gui");
        assertEquals(0, window.rightMainPanel.tabbedPane.getTabCount());
        display(window.rightMainPanel, "Figure 3a");
        menu("Switch between single / double gui");
        // Leaving the double view drops the right panel and moves its tabs to the left one.
        assertNull(window.rightMainPanel);
        assertEquals(1, window.leftMainPanel.tabbedPane.getTabCount());
        assertEquals("Figure 3a", shown(window.leftMainPanel).getBMTS().getName());
    }

    @Test
    void pruningDropsAProcessWithoutSets() {
        menu("Switch between single / double gui");
        importText(window.leftMainPanel, "BMTS", "A={a.B}+{b.C}\nB={}\nC");
        // In the double view the imported drawing is shown in the right panel.
        DrawPanel panel = shown(window.rightMainPanel);
        Process start = NewMenuTest.named(panel.getBMTS(), "A");
        List<String> messages = rightClick(panel, node(panel, start), "Compute Pruning from this process");
        // C has no set, so it is removed, and A's set {b.C} goes with it.
        assertTrue(messages.get(0).contains("Following states have been removed:2[C]"), messages.toString());

        BMTS pruned = shown(window.rightMainPanel).getBMTS();
        assertEquals(List.of("A", "B"), pruned.getProcesses().stream().map(Process::getName).sorted().collect(Collectors.toList()));
        // Only A's set {a.B} remains.
        assertEquals(1, NewMenuTest.named(pruned, "A").getSetOfTransitions().size());
    }

    @Test
    void deterministicHullOfFigure5() {
        DrawPanel panel = display(window.leftMainPanel, "Figure 5");
        rightClick(panel, node(panel, panel.getBMTS().getProcess(1)), "Compute Deterministic Hull from this process");
        BMTS hull = shown(window.leftMainPanel).getBMTS();
        // The hull's name ends with the process number and the source drawing's name.
        assertTrue(hull.getName().endsWith("(B-)Deterministic Hull of process 1 of Figure 5"), hull.getName());
        // {1} -a-> {2,3} -a-> {3,5} -b-> {4,6} -a-> {4} -a-> {4}; {1} -b-> {4}; {2,3} -b-> {4,6}
        assertEquals(List.of("$0={a.$1}+{a.$1+b.$2}", "$1={a.$3}+{b.$4}", "$2={a.$2}", "$3={b.$4}", "$4={a.$2}+{}"),
                TwoSystemsTest.sortedLines(hull));
    }
}
