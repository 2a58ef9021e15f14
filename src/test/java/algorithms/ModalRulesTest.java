/*
 * Runs the algorithms on small systems parsed from text: pruning from a chosen process, modal
 * composition and conjunction of MTSs, the dMTS quotient and the deterministic hull. Results are
 * checked as sorted written lines, as the modality of an action at the start process, or as the
 * edges of a quotient state found by its display name. The helpers build every system with a fixed
 * name and start pruning at the process with the given index.
 */
package algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IO.BMTSInput;
import IO.BMTSOutput;
import IO.MTSInput;
import IO.MTSOutput;

import dataStructure.BMTS;
import dataStructure.DProcess;
import dataStructure.MProcess;
import dataStructure.MTS;
import dataStructure.TypeOfTransition;

import gui.Dialogs;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Rules of pruning, and the modal branches of the deterministic hull, composition and conjunction. */
class ModalRulesTest {

    static List<String> lines(BMTS bmts) {
        // The writer is picked by runtime type: an MTS is written with ? marks by MTSOutput, any
        // other system as sets in braces by BMTSOutput.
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
        // Pruning is computed from the process at the given index of the system, not necessarily
        // from its first process.
        pruning.computePruning(bmts.getProcess(process), true);
        return pruning.getPruning();
    }

    /**
     * The surviving processes keep their IDs 1 and 2 rather than being renumbered from 0, and C
     * keeps its empty set.
     */
    @Test
    void pruningStartsFromTheChosenProcessAfterRemovals() {
        // A=0 has no set and goes, taking B's set {b.A} with it; the pruning starts at B=1
        assertEquals(List.of("$1={a.$2}", "$2={}"), lines(prune(bmts("A\nB={a.C}+{b.A}\nC={}".replace("\n", "\r\n")), 1)));
    }

    @Test
    void pruningAwayTheStartGivesAnEmptySystem() throws InterruptedException {
        // Dialogs records the message shown when the start is removed; B has no set, so A's only
        // set {a.B} goes and A with it.
        try (Dialogs dialogs = new Dialogs()) {
            assertEquals(0, prune(bmts("A={a.B}\r\nB"), 0).getNumberOfProcesses());
            assertEquals(List.of("Empty BMTS generated! Initial State has been removed"), dialogs.messages);
        }
    }

    @Test
    void pruningRemovesAnInconsistentProcessOfAnMts() {
        BMTS mts = mts("A=?b.C\r\nC=c.D\r\nD");
        // Removing D takes away the target of C's must c.
        mts.removeProcess(mts.getProcess(2));
        assertFalse(mts.getProcess(1).isConsistent(), "C lost its must transition");
        // A stays because its edge to the inconsistent C is only may; that edge goes, so A is
        // written with no transitions.
        assertEquals(List.of("$0"), lines(prune(mts, 0)));
    }

    @Test
    void mtsCompositionIsMustOnlyWhereBothSidesMust() {
        BMTS left = mts("A=a.B+b.B\r\nB");
        BMTS right = mts("C=a.D+?b.D\r\nD");
        // Both actions are synchronised; a is must on both sides, b must on the left and may on
        // the right.
        Composition composition = new Composition(new String[] {"a", "b"}, 1);
        composition.computeComposition(left.getProcess(0), right.getProcess(0));
        MProcess start = (MProcess) composition.getComposition().getProcess(0);
        assertEquals(TypeOfTransition.MUST, start.getModality("a"));
        assertEquals(TypeOfTransition.MAY, start.getModality("b"));
    }

    @Test
    void mtsConjunctionIsMustWhereEitherSideMustsAndInconsistentWhereOneCannot() {
        Conjunction conjunction = new Conjunction(1);
        // a is must on the left and may on the right, so it becomes must; b is may on both sides
        // and stays may.
        conjunction.computeConjunction(mts("A=a.B+?b.B\r\nB").getProcess(0), mts("C=?a.D+?b.D\r\nD").getProcess(0));
        MProcess start = (MProcess) conjunction.getConjunction().getProcess(0);
        assertEquals(TypeOfTransition.MUST, start.getModality("a"));
        assertEquals(TypeOfTransition.MAY, start.getModality("b"));
        assertTrue(start.isConsistent());

        // The left side must do a while the right offers only b.
        conjunction.computeConjunction(mts("A=a.B\r\nB").getProcess(0), mts("C=?b.D\r\nD").getProcess(0));
        assertFalse(conjunction.getConjunction().getProcess(0).isConsistent(), "nothing on the right matches the must a");
    }

    /** The may-only and must edges of the quotient state with this display name, with the display names of their targets. */
    static String quotientState(BMTS quotient, String displayName) {
        // findFirst().get() throws when no state has the display name, which fails the test with
        // that exception.
        DProcess state = (DProcess) quotient.getProcesses().stream().filter(p -> p.getDisplayName().equals(displayName)).findFirst().get();
        // Each edge prints as its action, an arrow and the display name of its target.
        Function<dataStructure.Transition, String> edge = t -> t.getAction() + "->" + t.getTarget().getDisplayName();
        // Each list keeps the iteration order of the collection the state returns.
        return "may " + state.getMayOnlyTransitions().stream().map(edge).collect(Collectors.toList())
                + " must " + state.getMustTransitions().stream().map(edge).collect(Collectors.toList());
    }

    @Test
    void dMtsQuotientMergesOnlyEqualSetsOfPairsAndComputesAgain() {
        BMTS s = mts("s0=?a.s1+?a.s2+?c.s3\r\ns1=?b.s3\r\ns2=?b.s3\r\ns3");
        BMTS t = mts("t0=?a.t1+?a.t2+?c.t3+?c.t4\r\nt1=?b.t3\r\nt2=?b.t3\r\nt3\r\nt4");
        dMTSQuotient quotient = new dMTSQuotient(1);
        // Running twice on the same quotient object checks that a second computation yields the
        // same states and edges as the first.
        for (int run = 0; run < 2; run++) {
            quotient.computeQuotient((MProcess) s.getProcess(0), (MProcess) t.getProcess(0));
            // b leads both pairs to (3,3); that is not the state {(3,3),(3,4)} that c reaches
            assertEquals("may [b->{(3∖3),(3∖3)}] must []", quotientState(quotient.getQuotient(), "{(1∖1),(2∖2)}"));
            assertEquals(7, quotient.getQuotient().getNumberOfProcesses());
        }
    }

    @Test
    void dMtsQuotientStateKeepsWhatEachPairAllows() {
        // in {(1,1),(2,2)}, b is must by (1,1) and c may by (2,2); neither pair's processes offer the other
        dMTSQuotient quotient = new dMTSQuotient(1);
        quotient.computeQuotient((MProcess) mts("s0=a.s1+a.s2\r\ns1=b.s1\r\ns2=?c.s2").getProcess(0),
                (MProcess) mts("t0=a.t1+a.t2\r\nt1=b.t1\r\nt2=?c.t2").getProcess(0));
        // b leads (1,1) back to itself and c leads (2,2) back to itself, so each edge reaches a
        // state holding one pair.
        assertEquals("may [c->{(2∖2)}] must [b->{(1∖1)}]", quotientState(quotient.getQuotient(), "{(1∖1),(2∖2)}"));
    }

    @Test
    void deterministicHullOfAnMtsJoinsTheMayAndMustSuccessors() {
        DeterministicHull hull = new DeterministicHull(1);
        // A has a must a to B and a may a to C, and B's only transition is a may b back to A.
        hull.computeDH(mts("A=a.B+?a.C\r\nB=?b.A\r\nC").getProcess(0));
        // a leads from {A} to {B,C}; the sets {a.B} and {a.B+a.C} of A both become {a.{B,C}}
        assertEquals(List.of("$0={a.$1}", "$1={}+{b.$0}"), lines(hull.getDeterministicHull()));
    }
}
