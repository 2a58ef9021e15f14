/*
 * Tests the binary operations of the "Current BMTSs" menu, which work on the drawings shown in the
 * left and right panels of the double view: modal refinement, composition, quotient, dMTS
 * quotient, conjunction and disjunction. Each test loads one system into each panel, either
 * samples or imported text, and picks the menu item. It presses Compute on the panel that opens in
 * the left GUI, then reads the result from the right GUI. Results are printed with MTSOutput or
 * BMTSOutput and compared as sorted lines, so the order in which processes are printed does not
 * matter.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IO.BMTSOutput;
import IO.MTSOutput;

import dataStructure.BMTS;
import dataStructure.MTS;

import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** The menu "Current BMTSs": operations on the drawings shown left and right. */
class TwoSystemsTest extends WindowTest {

    /** The double view with the first text drawn on the left and the second on the right. */
    void drawings(String type, String left, String right) {
        // The menu item toggles the view, so it is chosen only while the single view is on.
        if (window.leftMainPanel.isSingleGUI) {
            menu("Switch between single / double gui");
        }
        importText(window.rightMainPanel, type, left);
        importText(window.leftMainPanel, type, right);
        // the user picks the left drawing's tab
        onEdt(() -> window.leftMainPanel.tabbedPane.setSelectedIndex(window.leftMainPanel.tabbedPane.getTabCount() - 2));
    }

    /** The menu item, then Compute with the first process of each side. */
    List<String> compute(String item, Object... answers) {
        // The item opens an AlgorithmPanel as the current tab of the left GUI; a
        // ClassCastException here means something else opened.
        menu(item);
        AlgorithmPanel panel = (AlgorithmPanel) window.leftMainPanel.getCurrentComponent();
        // The answers go to the dialogs that Compute opens, such as the choice of synchronised
        // actions.
        return withDialogs(button(panel, "Compute")::doClick, answers);
    }

    static String text(BMTS bmts) {
        // MTS instances get the MTS text format, and every other BMTS gets the BMTS format.
        return bmts instanceof MTS ? new MTSOutput(bmts, false).getTextVersion() : new BMTSOutput(bmts, false).getTextVersion();
    }

    /**
     * Casts the current tab of that GUI, so it fails if the last step opened no result panel.
     */
    static ResultPanel result(GUI gui) {
        return (ResultPanel) gui.getCurrentComponent();
    }

    static String label(ResultPanel panel) {
        // The first JLabel found in the panel holds the verdict text.
        return Dialogs.find(panel, JLabel.class).getText();
    }

    @Test
    void modalRefinementOfTheCoffeeMachines() {
        // The view is single in a fresh window, so the algorithm refuses to run and only shows
        // this message.
        assertEquals(List.of("This algorithm needs the double gui view!"), menu("Compute Modal Refinement"));

        menu("Switch between single / double gui");
        press(window.leftMainPanel, "New", "Display BMTS", "Figure VM2");
        press(window.rightMainPanel, "New", "Display BMTS", "Figure VM1");
        // VM2 on the left and VM1 on the right; the relation printed contains the pair (1,1)
        // because the samples number their processes from 1.
        compute("Compute Modal Refinement");
        assertEquals("Refinement HOLDS!", label(result(window.rightMainPanel)));
        assertTrue(Dialogs.find(result(window.rightMainPanel), java.awt.TextArea.class).getText().contains("(1,1)"));

        // With the sides swapped, refinement fails.
        press(window.leftMainPanel, "New", "Display BMTS", "Figure VM1");
        press(window.rightMainPanel, "New", "Display BMTS", "Figure VM2");
        compute("Compute Modal Refinement");
        assertEquals("Refinement does NOT hold!", label(result(window.rightMainPanel)));
    }

    @Test
    void compositionSynchronisesTheChosenActions() {
        drawings("BMTS", "A={a.B}+{}\nB={}", "C={a.D}\nD={}");
        // Choosing "a" and then "[NO MORE]" makes a the only synchronised action; the 2×2 process
        // pairs give 4 processes.
        compute("Compute Composition", "a", "[NO MORE]");
        BMTS composition = shown(window.rightMainPanel).getBMTS();
        assertEquals(4, composition.getNumberOfProcesses());
        // The replace turns the other print order of $0's two sets into this one, so both orders
        // pass.
        assertEquals("$0={a.$3}+{}", text(composition).lines().filter(l -> l.startsWith("$0")).findFirst().orElseThrow()
                .replace("{}+{a.$3}", "{a.$3}+{}"));
    }

    @Test
    void quotientAllowsWhatTheRightSideCannotSee() {
        drawings("BMTS", "A={a.B}+{}\nB={}", "C={a.D}\nD={}");
        compute("Compute Quotient");
        BMTS quotient = shown(window.rightMainPanel).getBMTS();
        // (A\C)=0 must follow C's a to (B\D)=3; (B\C)=2 can't move; T=4 and the pairs with D do anything.
        assertEquals(List.of("$0={}+{a.$3}", "$1={}+{a.$4}", "$2={}", "$3={}+{a.$4}", "$4={}+{a.$4}"), sortedLines(quotient));
    }

    @Test
    void dmtsQuotientNeedsTwoMtsAndKeepsTheMustTransition() {
        drawings("BMTS", "A={a.B}\nB={}", "C={a.D}\nD={}");
        // Plain BMTS input on both sides is refused with this message and no computation.
        assertEquals(List.of("Both BMTSs must be MTSs"), menu("Compute dMTS Quotient"));

        // The second pair is imported in MTS syntax, and the result still has the must edge a from
        // $0 to $1.
        drawings("MTS", "A=a.B+?b.A\nB", "C=a.D\nD");
        compute("Compute dMTS Quotient");
        assertEquals(List.of("$0=a.$1", "$1"), sortedLines(shown(window.rightMainPanel).getBMTS()));
    }

    @Test
    void conjunctionKeepsWhatBothSidesAllow() {
        drawings("BMTS", "A={a.B}+{}\nB={}", "C={a.D}\nD={}");
        compute("Compute Conjunction");
        // pairs (A,C)=0, (A,D)=1, (B,C)=2, (B,D)=3: only A's {a.B} meets C's {a.D}
        assertEquals(List.of("$0={a.$3}", "$1={}", "$2", "$3={}"), sortedLines(shown(window.rightMainPanel).getBMTS()));
    }

    @Test
    void disjunctionOffersTheSetsOfEitherSide() {
        drawings("BMTS", "A={a.B}+{}\nB={}", "C={a.D}\nD={}");
        compute("Compute Disjunction for BMTS");
        // (-,-)=0, then A=1, B=2 and C=3, D=4
        assertEquals(List.of("$0={a.$2}+{}+{a.$4}", "$1={a.$2}+{}", "$2={}", "$3={a.$4}", "$4={}"),
                sortedLines(shown(window.rightMainPanel).getBMTS()));
    }

    @Test
    void productsTakeSystemsWhoseIdsDoNotRunFromZero() {
        // Starts from the single view of a fresh window, so one toggle gives the double view.
        menu("Switch between single / double gui");
        // the sample figures number their processes from 1
        press(window.leftMainPanel, "New", "Display BMTS", "Figure VM1");
        press(window.rightMainPanel, "New", "Display BMTS", "Figure VM2");
        // The sample drawings are kept, because each computation opens result tabs; pickFigures
        // selects the samples again before the next operation.
        DrawPanel vm1 = shown(window.leftMainPanel);
        DrawPanel vm2 = shown(window.rightMainPanel);
        Runnable pickFigures = () -> {
            window.leftMainPanel.tabbedPane.setSelectedComponent(vm1);
            window.rightMainPanel.tabbedPane.setSelectedComponent(vm2);
        };

        compute("Compute Quotient");
        BMTS quotient = shown(window.rightMainPanel).getBMTS();
        // The quotient has 5 processes, one of them named T, and its start process can still do
        // coin.
        assertEquals(5, quotient.getNumberOfProcesses());
        assertTrue(quotient.getProcesses().stream().anyMatch(p -> p.getName().equals("T")));
        assertTrue(quotient.getProcess(0).getOutgoingActions().contains("coin"));

        onEdt(pickFigures);
        compute("Compute Conjunction");
        // The start pair has one transition set, holding a single coin transition to the pair
        // (1,1), which has ID 3.
        assertEquals("[[coin.(1,1)$3]]", shown(window.rightMainPanel).getBMTS().getProcess(0).getSetOfTransitions().toString());

        onEdt(pickFigures);
        compute("Compute Disjunction for BMTS");
        // In the disjunction, the start process offers three transition sets.
        assertEquals(3, shown(window.rightMainPanel).getBMTS().getProcess(0).getSetOfTransitions().size());

        // processes 0 and 2 on the right, 0 -x-> 2, once process 1 is removed
        drawings("MTS", "A=x.B\nB", "C$0=x.E$2\nD$1");
        DrawPanel right = shown(window.rightMainPanel);
        // Removes process 1 from the right drawing, so the remaining IDs 0 and 2 no longer form a
        // gap-free range.
        rightClick(right, node(right, right.getBMTS().getProcess(1)), "Remove Process");
        compute("Compute Composition", "x", "[NO MORE]");
        // The two processes on each side give 2×2 = 4 processes.
        assertEquals(4, shown(window.rightMainPanel).getBMTS().getNumberOfProcesses());
    }

    static List<String> sortedLines(BMTS bmts) {
        // Sorting makes the comparison independent of the order in which processes are printed.
        return text(bmts).lines().sorted().collect(java.util.stream.Collectors.toList());
    }
}
