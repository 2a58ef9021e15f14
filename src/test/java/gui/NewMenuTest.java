/*
 * Tests the four choices behind the toolbar button "New" on the left panel of a fresh window:
 * showing a sample system, importing typed text, and generating a random one. Each test presses
 * the button and gives the menu and dialog answers in order through the WindowTest helpers. It
 * then checks the system that is drawn, the tab titles, and the messages the dialogs showed. The
 * named and hasTransition helpers look up processes by name and edges by action and target.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dataStructure.BMTS;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The four choices of the toolbar button "New". */
class NewMenuTest extends WindowTest {

    /**
     * Takes the first process with that name; if there is none, orElseThrow fails the test with
     * NoSuchElementException.
     */
    static Process named(BMTS bmts, String name) {
        return bmts.getProcesses().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    /**
     * Targets are matched by ID, not by object identity, over all transition sets of the source.
     */
    static boolean hasTransition(Process source, String action, Process target) {
        for (Transition transition : source.getOverallTransitions()) {
            if (transition.getAction().equals(action) && transition.getTarget().getID() == target.getID()) {
                return true;
            }
        }
        return false;
    }

    @Test
    void displayOffersTheSamplesAndShowsACopyOfAnOpenedOne() {
        // A fresh window holds the six samples in this order, and these names are the choices
        // offered under "Display BMTS".
        assertEquals(List.of("Figure VM1", "Figure VM2", "Figure VMC", "Figure 3a", "Figure 3b", "Figure 5"),
                window.getCreatedBMTSs().stream().map(BMTS::getName).collect(Collectors.toList()));

        press(window.leftMainPanel, "New", "Display BMTS", "Figure VM2");
        BMTS shown = shown(window.leftMainPanel).getBMTS();
        assertEquals("Figure VM2", shown.getName());
        assertEquals(List.of(1, 2), shown.getProcesses().stream().map(Process::getID).sorted().collect(Collectors.toList()));
        assertEquals(List.of("coffee", "coin", "tea"), shown.getOverallActions().stream().sorted().collect(Collectors.toList()));

        // The sample is already open, so a second display gives a new object, whose tab is the
        // second one (index 1).
        press(window.leftMainPanel, "New", "Display BMTS", "Figure VM2");
        BMTS copy = shown(window.leftMainPanel).getBMTS();
        assertNotSame(shown, copy);
        assertEquals(3, copy.getNumberOfTransitions());
        assertTrue(titles(window.leftMainPanel).get(1).matches("\\[\\d+\\] Copy of Figure VM2"), titles(window.leftMainPanel).toString());

        // Each press closes one tab, because the first button labelled "x" in the component tree
        // is clicked.
        press(window.leftMainPanel, "x");
        press(window.leftMainPanel, "x");
        assertEquals(0, window.leftMainPanel.tabbedPane.getTabCount());
        press(window.leftMainPanel, "New", "Display BMTS", "Figure VM2");
        // Once no tab shows the sample, the stored instance is displayed again.
        assertSame(shown, shown(window.leftMainPanel).getBMTS(), "a closed sample is shown again, not a copy");
    }

    @Test
    void importReadsEveryTypedLine() {
        // The last line, C={}, gives a process without transitions, and it must still be counted.
        importText(window.leftMainPanel, "BMTS", "A={a.B+b.C}+{c.A}\nB={a.A}\nC={}");
        BMTS imported = shown(window.leftMainPanel).getBMTS();
        assertEquals(3, imported.getNumberOfProcesses());
        assertTrue(hasTransition(named(imported, "B"), "a", named(imported, "A")));
        // A has two transition sets, {a.B+b.C} and {c.A}.
        assertEquals(2, named(imported, "A").getSetOfTransitions().size());
        // The import panel stays as the first tab, and the drawing opens after it.
        assertEquals(List.of("Import BMTS", imported.getName()), titles(window.leftMainPanel));
    }

    @Test
    void importOfAMistakeShowsTheMessageAndOpensNoTab() {
        // "aB" lacks the dot between action and target, so parsing fails.
        List<String> messages = importText(window.leftMainPanel, "BMTS", "A={aB}+{b.A}");
        assertEquals(List.of("No BMTS generated! There was an error in the input!"), messages);
        // Only the Import BMTS tab remains, and the list of created systems still has the six
        // samples.
        assertEquals(1, window.leftMainPanel.tabbedPane.getTabCount());
        assertEquals(6, window.getCreatedBMTSs().size());
    }

    @Test
    void generateMakesTheAskedSystemOrRefusesTheNumbers() {
        // The answers pick the type MTS, then three numbers, the first being the number of
        // processes checked just below.
        press(window.leftMainPanel, "New", "Generate Random BMTS", "MTS", "2", "8", "2");
        BMTS generated = shown(window.leftMainPanel).getBMTS();
        assertInstanceOf(MTS.class, generated);
        // Every one of the 2·2·2 possible transitions, so a may edge turned must is not counted as one
        assertEquals(2, generated.getNumberOfProcesses());
        assertEquals(8, generated.getNumberOfTransitions());

        // Nine transitions is more than two processes allow, so the input is refused.
        assertTrue(press(window.leftMainPanel, "New", "Generate Random BMTS", "dMTS", "2", "9", "2")
                .contains("Too many transitions!"));
        // "three" is not a number, so no further answers are asked for.
        assertTrue(press(window.leftMainPanel, "New", "Generate Random BMTS", "BMTS", "three")
                .contains("Wrong input format - the execution will be cancelled!"));
        // The refused attempts add no tab; only the MTS drawn first is open.
        assertEquals(1, window.leftMainPanel.tabbedPane.getTabCount());
    }
}
