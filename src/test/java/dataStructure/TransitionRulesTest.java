/*
 * Checks that transitions with equal action and target compare as equal, that sets of transitions
 * holding the same transitions in another order hash as one, which processes count as consistent,
 * and that a must edge added twice to an MProcess counts once.
 */
package dataStructure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IO.BMTSInput;
import IO.MTSInput;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** How transitions, their sets and processes compare and count. */
class TransitionRulesTest {

    @Test
    void equalTransitionsAndSetsCompareAndHashAlike() {
        BMTS bmts = new BMTSInput("b", "A={a.B+b.A}\r\nB", false).getBMTS();
        Process a = bmts.getProcess(0);
        Transition toB = new Transition("a", bmts.getProcess(1));
        Transition toA = new Transition("b", a);
        // Two separately built transitions with the same action and target compare as 0.
        assertEquals(0, toB.compareTo(new Transition("a", bmts.getProcess(1))));

        Set<SetOfTransitions> sets = new HashSet<>();
        sets.add(new SetOfTransitions(List.of(toB, toA)));
        sets.add(new SetOfTransitions(List.of(toA, toB)));
        assertEquals(1, sets.size(), "the same transitions in another order are the same set");

        assertTrue(a.isConsistent(), "A has an allowed set");
        assertFalse(bmts.getProcess(1).isConsistent(), "B has none");
    }

    @Test
    void aMustEdgeAddedAgainAfterItsMayEdgeIsNoNewTransition() {
        BMTS mts = new MTSInput("m", "A=?a.B\r\nB", false).getMTS();
        MProcess a = (MProcess) mts.getProcess(0);
        // A's a edge was only may, so the first call adds a must transition and returns true; the
        // repeat returns false and leaves one must transition.
        assertTrue(a.addMustTransition(new Transition("a", mts.getProcess(1), TypeOfTransition.MUST)));
        assertFalse(a.addMustTransition(new Transition("a", mts.getProcess(1), TypeOfTransition.MUST)));
        assertEquals(1, a.getMustTransitions().size());
    }
}
