package algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IO.BMTSInput;
import IO.BMTSOutput;
import IO.MTSInput;
import IO.MTSOutput;

import dataStructure.BMTS;
import dataStructure.MProcess;
import dataStructure.MTS;
import dataStructure.TypeOfTransition;

import gui.Dialogs;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Rules of pruning, and the modal branches of the deterministic hull, composition and conjunction. */
class ModalRulesTest {

    static List<String> lines(BMTS bmts) {
        String text = bmts instanceof MTS ? new MTSOutput(bmts, false).getTextVersion() : new BMTSOutput(bmts, false).getTextVersion();
        return text.lines().sorted().collect(Collectors.toList());
    }

    static BMTS bmts(String text) {
        return new BMTSInput("b", text, false).getBMTS();
    }

    static BMTS mts(String text) {
        return new MTSInput("m", text, false).getMTS();
    }

    static BMTS prune(BMTS bmts, int process) {
        Pruning pruning = new Pruning(1);
        pruning.computePruning(bmts.getProcess(process), true);
        return pruning.getPruning();
    }

    @Test
    void pruningStartsFromTheChosenProcessAfterRemovals() {
        // A=0 has no set and goes, taking B's set {b.A} with it; the pruning starts at B=1
        assertEquals(List.of("$1={a.$2}", "$2={}"), lines(prune(bmts("A\nB={a.C}+{b.A}\nC={}".replace("\n", "\r\n")), 1)));
    }

    @Test
    void pruningAwayTheStartGivesAnEmptySystem() throws InterruptedException {
        try (Dialogs dialogs = new Dialogs()) {
            assertEquals(0, prune(bmts("A={a.B}\r\nB"), 0).getNumberOfProcesses());
            assertEquals(List.of("Empty BMTS generated! Initial State has been removed"), dialogs.messages);
        }
    }

    @Test
    void pruningRemovesAnInconsistentProcessOfAnMts() {
        BMTS mts = mts("A=?b.C\r\nC=c.D\r\nD");
        mts.removeProcess(mts.getProcess(2));
        assertFalse(mts.getProcess(1).isConsistent(), "C lost its must transition");
        assertEquals(List.of("$0"), lines(prune(mts, 0)));
    }

    @Test
    void mtsCompositionIsMustOnlyWhereBothSidesMust() {
        BMTS left = mts("A=a.B+b.B\r\nB");
        BMTS right = mts("C=a.D+?b.D\r\nD");
        Composition composition = new Composition(new String[] {"a", "b"}, 1);
        composition.computeComposition(left.getProcess(0), right.getProcess(0));
        MProcess start = (MProcess) composition.getComposition().getProcess(0);
        assertEquals(TypeOfTransition.MUST, start.getModality("a"));
        assertEquals(TypeOfTransition.MAY, start.getModality("b"));
    }

    @Test
    void mtsConjunctionIsMustWhereEitherSideMustsAndInconsistentWhereOneCannot() {
        Conjunction conjunction = new Conjunction(1);
        conjunction.computeConjunction(mts("A=a.B+?b.B\r\nB").getProcess(0), mts("C=?a.D+?b.D\r\nD").getProcess(0));
        MProcess start = (MProcess) conjunction.getConjunction().getProcess(0);
        assertEquals(TypeOfTransition.MUST, start.getModality("a"));
        assertEquals(TypeOfTransition.MAY, start.getModality("b"));
        assertTrue(start.isConsistent());

        conjunction.computeConjunction(mts("A=a.B\r\nB").getProcess(0), mts("C=?b.D\r\nD").getProcess(0));
        assertFalse(conjunction.getConjunction().getProcess(0).isConsistent(), "nothing on the right matches the must a");
    }

    @Test
    void deterministicHullOfAnMtsJoinsTheMayAndMustSuccessors() {
        DeterministicHull hull = new DeterministicHull(1);
        hull.computeDH(mts("A=a.B+?a.C\r\nB=?b.A\r\nC").getProcess(0));
        // a leads from {A} to {B,C}; the sets {a.B} and {a.B+a.C} of A both become {a.{B,C}}
        assertEquals(List.of("$0={a.$1}", "$1={}+{b.$0}"), lines(hull.getDeterministicHull()));
    }
}
