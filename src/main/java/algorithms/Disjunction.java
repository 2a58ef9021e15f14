/*
 * Builds a new BMTS whose graph joins the underlying BMTSs of two processes under a fresh start
 * process. computeDisjunction first adds all processes, with ID 0 for the start, 1..n1 for the
 * first BMTS and n1+1 onward for the second. Only then does it copy transition sets, because each
 * copied transition looks up its target in the new BMTS by shifted ID. The result is kept in a
 * field and read back through getDisjunction, which returns null until computeDisjunction has run.
 */
package algorithms;

import dataStructure.BMTS;
import dataStructure.Process;
import dataStructure.SetOfTransitions;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

/**
 * computes the disjunction of two processes
 */
public class Disjunction {

    private int processCounter;
    /**
     * Only used as the bracketed number at the front of the generated BMTS name.
     */
    private int bmtsCounter;
    private BMTS disjunction;

    public Disjunction(int bmtsCounter) {
        this.bmtsCounter = bmtsCounter;
        this.processCounter = 0;
    }

    /**
     * Null before the first computeDisjunction call; each call replaces it with a new BMTS.
     */
    public BMTS getDisjunction() {
        return disjunction;
    }
//disjunction of only the underlying graphs
    public void computeDisjunction(Process process1, Process process2) {
        disjunction = new BMTS("[" + bmtsCounter + "]" + " Disjunction of " + process1.getExtendedName() + " and " + process2.getExtendedName());

        BMTS bmts1 = process1.getUnderlyingBMTS();
        BMTS bmts2 = process2.getUnderlyingBMTS();

        // Fresh start process with ID 0 and label (-,-), belonging to neither given BMTS.
        disjunction.addProcess(new Process(0, disjunction, "(" + "-" + "," + "-" + ")","(" + "-" + "," + "-" + ")"));

        //processes of the first BMTS are shifted by one
        for (Process currentProcess1 : bmts1.getProcesses()) {
            // Shifting by one keeps ID 0 free for the start process; this relies on bmts1
            // numbering its processes from 0 without gaps.
            disjunction.addProcess(new Process(currentProcess1.getID() + 1, disjunction, "(" + currentProcess1.toString() + "," +  "-" + ")","(" + currentProcess1.toString() + "," +  "-" + ")"));
        }

        //processes of the second BMTS follow after those of the first BMTS
        for (Process currentProcess2 : bmts2.getProcesses()) {
            // Offset n1+1 places the second BMTS after the first; e.g. with 3 processes in bmts1
            // (new IDs 1..3), process 0 of bmts2 becomes 4 and process 2 becomes 6.
            disjunction.addProcess(new Process(currentProcess2.getID() + bmts1.getNumberOfProcesses() + 1, disjunction, "(" + "-" + "," + currentProcess2.toString() + ")","(" + "-" + "," + currentProcess2.toString() + ")"));
        }

        Transition currentTran;
        SetOfTransitions setToAdd;

        // Runs only after every process has been added, so getProcess can resolve each shifted
        // target.
        for (Process currentProcess : disjunction.getProcesses()) {
            //start process (-,-) takes over the transition sets of both given processes
            if (currentProcess.getID() == 0) {
                // The start process takes the outgoing transition sets of both given processes,
                // with targets redirected to their copies; the ID 0 test must come first, or the
                // last branch would ask bmts1 for ID -1.
                for(SetOfTransitions currentSetOfTransitions : process1.getSetOfTransitions()) {
                    setToAdd = new SetOfTransitions();

                    for (Transition currentTran1: currentSetOfTransitions.getTransitions()) {
                        currentTran = currentTran1;
                        // Every copied transition is created as BOOLEAN; only the action is kept
                        // and the target is remapped.
                        setToAdd.addTransition(new Transition(currentTran.getAction(), disjunction.getProcess(currentTran.getTarget().getID() + 1), TypeOfTransition.BOOLEAN));
                    }
                    currentProcess.addSetOfTransitions(setToAdd);
                }

                for(SetOfTransitions currentSetOfTransitions : process2.getSetOfTransitions()) {
                    setToAdd = new SetOfTransitions();

                    for (Transition currentTran1: currentSetOfTransitions.getTransitions()) {
                        currentTran = currentTran1;
                        // Same n1+1 offset used when the second BMTS's processes were added, so
                        // targets land on their copies.
                        setToAdd.addTransition(new Transition(currentTran.getAction(), disjunction.getProcess(currentTran.getTarget().getID() + bmts1.getNumberOfProcesses() +1), TypeOfTransition.BOOLEAN));
                    }
                    currentProcess.addSetOfTransitions(setToAdd);
                }

            }
            else if (currentProcess.getID() > bmts1.getNumberOfProcesses()) {
                // Reverses the offset: new ID 5 with n1 = 3 maps back to process 1 of bmts2.
                Process currentProcess2 = bmts2.getProcess(currentProcess.getID() - bmts1.getNumberOfProcesses() - 1);
                for(SetOfTransitions currentSetOfTransitions : currentProcess2.getSetOfTransitions()) {
                    setToAdd = new SetOfTransitions();

                    for (Transition currentTran1: currentSetOfTransitions.getTransitions()) {
                        currentTran = currentTran1;
                        setToAdd.addTransition(new Transition(currentTran.getAction(), disjunction.getProcess(currentTran.getTarget().getID() + bmts1.getNumberOfProcesses() +1), TypeOfTransition.BOOLEAN));
                    }

                    currentProcess.addSetOfTransitions(setToAdd);
                }

            }
            else {
                // IDs 1..n1 map back to bmts1 process ID-1.
                Process currentProcess1 = bmts1.getProcess(currentProcess.getID() - 1);
                for(SetOfTransitions currentSetOfTransitions : currentProcess1.getSetOfTransitions()) {
                    setToAdd = new SetOfTransitions();

                    for (Transition currentTran1: currentSetOfTransitions.getTransitions()) {
                        currentTran = currentTran1;
                        setToAdd.addTransition(new Transition(currentTran.getAction(), disjunction.getProcess(currentTran.getTarget().getID() + 1), TypeOfTransition.BOOLEAN));
                    }

                    currentProcess.addSetOfTransitions(setToAdd);
                }

            }
        }
    }
}
