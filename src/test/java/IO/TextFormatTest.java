/*
 * Parses small systems in the three text forms, checks the processes, modalities and forks that
 * result, then writes them out and parses the output again to compare. Lines are compared after
 * sorting, so the checks do not depend on the order in which a writer emits processes. Refused
 * inputs are checked through Dialogs, which confirms and records the error dialog while the
 * parser's getter is expected to return null.
 */
package IO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dataStructure.BMTS;
import dataStructure.DProcess;
import dataStructure.MProcess;
import dataStructure.Process;
import dataStructure.TypeOfTransition;

import gui.Dialogs;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The three text forms: read, written and read back, and the mistakes the parsers catch. */
class TextFormatTest {

    /**
     * String.lines splits on \r\n as well as \n, so the line separator the writer uses plays no
     * part in the comparison.
     */
    static List<String> sortedLines(String text) {
        return text.lines().sorted().collect(Collectors.toList());
    }

    @Test
    void bmtsSetsAndIdsAreReadAndWrittenBack() {
        // The head s$3 gives the start both a name and the ID 3; $5 stands on a line of its own
        // with no set, and $7 has only the empty set.
        BMTS bmts = new BMTSInput("b", "s$3={a.$7+b.$5}+{c.$3}\r\n$7={}\r\n$5", false).getBMTS();
        // the IDs 3, 5 and 7 become 0, 1 and 2, in their order
        assertEquals(List.of("$0={a.$2+b.$1}+{c.$0}", "$1", "$2={}"), sortedLines(new BMTSOutput(bmts, false).getTextVersion()));
        // The name survives the renumbering even though the written text shows only IDs.
        assertEquals("s", bmts.getProcess(0).getName());

        String written = new BMTSOutput(bmts, false).getTextVersion();
        // Writing, reading the written text under another name and writing again gives the same
        // lines, so the writer's form is one the parser accepts unchanged.
        assertEquals(sortedLines(written), sortedLines(new BMTSOutput(new BMTSInput("c", written, false).getBMTS(), false).getTextVersion()));
    }

    @Test
    void mtsMarksMayWithAQuestionMark() {
        // Only the action marked with ? is may; the unmarked b of A and a of B are must.
        BMTS mts = new MTSInput("m", "A=?a.B+b.A\r\nB=a.A", false).getMTS();
        MProcess a = (MProcess) mts.getProcess(0);
        assertEquals(TypeOfTransition.MAY, a.getModality("a"));
        assertEquals(TypeOfTransition.MUST, a.getModality("b"));
        assertEquals(TypeOfTransition.MUST, ((MProcess) mts.getProcess(1)).getModality("a"));

        String written = new MTSOutput(mts, false).getTextVersion();
        // The writer puts ? back only on the may edge and writes A and B as $0 and $1.
        assertEquals(List.of("$0=?a.$1+b.$0", "$1=a.$0"), sortedLines(written));
        assertEquals(sortedLines(written), sortedLines(new MTSOutput(new MTSInput("n", written, false).getMTS(), false).getTextVersion()));
    }

    @Test
    void dmtsBracesMakeAFork() {
        // The braces with | make one fork of A; ?c and d stand beside it as a may and a must
        // transition.
        BMTS dmts = new DMTSInput("d", "A={a.B|b.C}+?c.A+d.B\r\nB=a.A\r\nC", false).getDMTS();
        DProcess a = (DProcess) dmts.getProcess(0);
        assertEquals(1, a.getDisjunctiveTransitions().size());
        // Each fork member prints its target's name followed by its ID, as in a.B$1.
        assertEquals(List.of("a.B$1", "b.C$2"), a.getDisjunctiveTransitions().iterator().next().getTransitions().stream()
                .map(Object::toString).sorted().collect(Collectors.toList()));
        assertEquals(TypeOfTransition.MAY, a.getModality("c"));
        assertEquals(TypeOfTransition.MUST, a.getModality("d"));
        // must d, at least one of a and b, with or without the may c
        assertEquals(6, a.buildSetOfTransitions().size());

        // The DMTS is written by MTSOutput and read back by DMTSInput, so the fork has to survive
        // in the MTS writer's text.
        String written = new MTSOutput(dmts, false).getTextVersion();
        assertEquals(sortedLines(written), sortedLines(new MTSOutput(new DMTSInput("e", written, false).getDMTS(), false).getTextVersion()));
    }

    /**
     * Dialogs is opened before the parse so its thread is already watching when the error dialog
     * appears; try-with-resources stops it, and the assertion asks for exactly one message.
     */
    static void assertRefused(String message, Supplier<BMTS> parse) throws InterruptedException {
        try (Dialogs dialogs = new Dialogs()) {
            assertNull(parse.get());
            assertEquals(List.of(message), dialogs.messages);
        }
    }

    @Test
    void aMistakeStopsTheParserWithOneMessage() throws InterruptedException {
        String bmtsMessage = "No BMTS generated! There was an error in the input!";
        // The inputs lack, in turn, a target after the action, the dot in aB, the closing brace, a
        // target after a, and the dot in bA.
        assertRefused(bmtsMessage, () -> new BMTSInput("b", "A={a}", false).getBMTS());
        assertRefused(bmtsMessage, () -> new BMTSInput("b", "A={aB}+{b.A}\r\nB={b.A}", false).getBMTS());
        assertRefused(bmtsMessage, () -> new BMTSInput("b", "A={a.B", false).getBMTS());
        assertRefused(bmtsMessage, () -> new MTSInput("m", "A=a", false).getMTS());
        assertRefused(bmtsMessage, () -> new MTSInput("m", "A=?a.B+bA\r\nB=a.A", false).getMTS());
        // The DMTS parser reports its error with its own wording, naming a DMTS.
        assertRefused("No DMTS generated! There was an error in the input!",
                () -> new DMTSInput("d", "A={a.B|bC}\r\nB=a.A", false).getDMTS());
    }

    @Test
    void aTargetNamedBeforeItsLineIsTheSameProcess() {
        // B is named as a target before its own line; the count of two shows that its line does
        // not add a second process.
        BMTS bmts = new BMTSInput("b", "A={a.B}\r\nB={b.A}", false).getBMTS();
        assertEquals(2, bmts.getNumberOfProcesses());
        Process b = bmts.getProcess(1);
        // The target of B's b edge is the process built from the first line.
        assertTrue(b.getTransitions("b").iterator().next().getTarget().equals(bmts.getProcess(0)));

        // a plain head name stays a name when a later target is written with its ID
        BMTS mts = new MTSInput("m", "A=a.$1\r\nB$1", false).getMTS();
        assertEquals("A", mts.getProcess(0).getName());
        // The target written $1 is the process from the line B$1, and the transition prints with
        // that ID only.
        assertEquals("a.$1", mts.getProcess(0).getOverallTransitions().iterator().next().toString());
    }
}
