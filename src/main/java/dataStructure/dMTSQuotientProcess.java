/*
 * A state of a d-MTS quotient, built from a list of process pairs. The constructor takes, for each
 * pair, the quotient of the first process's ActionAssignment by the second's, and folds these
 * together with getGLB. It names the state after the pairs' IDs and marks it inconsistent when the
 * combined assignment is. Identity, ordering and hashing use only getID, so two instances with the
 * same ID are equal whatever pairs they hold.
 */
package dataStructure;

import java.util.LinkedList;

public class dMTSQuotientProcess extends DProcess {

    /**
     * The list passed to the constructor is kept as is, not copied.
     */
    private LinkedList<PairOfMProcesses> processes; // the processes that make up this dMTS Process
    private ActionAssignment assignment;

    public dMTSQuotientProcess(int processID, DMTS mts, LinkedList<PairOfMProcesses> listOfProcesses){

        super(processID, mts);

        processes = listOfProcesses;

        String dName = "{";

        // The starting value for the getGLB fold over all pairs.
        ActionAssignment resultAssignment = new ActionAssignment();
        ActionAssignment tempAssignment;

        for (PairOfMProcesses currentPair : processes){

            tempAssignment = new ActionAssignment(currentPair.getFirstProcess());

            // The quotient of the first process's assignment by the second's, for this pair.
            tempAssignment = tempAssignment.getQuotient(new ActionAssignment((currentPair.getSecondProcess())));

            // Combines this pair's quotient with the result so far.
            resultAssignment = tempAssignment.getGLB(resultAssignment);

            // For example, the pairs (1,2) and (3,4) produce "{(1∖2),(3∖4)}" once the trailing
            // comma is replaced by the closing brace.
            dName = dName + "(" + currentPair.getFirstProcess().getID() + "\u2216" + currentPair.getSecondProcess().getID() +
                            ")" + ",";

        }

        //removing last comma

        dName = dName.substring(0, dName.length() - 1) + "}";

        this.setDisplayName(dName);

        assignment = resultAssignment;

        // Inconsistency of the folded assignment carries over to the process itself.
        if (assignment.isInconsistent()){

            setInconsistent();
        }
    }


    /**
     * Order is ignored. After the sizes match, containment is checked one way only, so duplicates
     * are not counted: the argument [x, x] matches the stored [x, y].
     */
    public boolean isEqual(LinkedList<PairOfProcesses> listOfProcesses){

        if (listOfProcesses.size() != this.processes.size()){

            return false;
        }

        for (PairOfProcesses pair : listOfProcesses){

            if(!this.processes.contains(pair)){

                return false;
            }
        }

        return true;
    }

    /**
     * @return Returns each action that appears in the Process Assignment of this d-MTS Quotient
     */
    public LinkedList<String> getAllOutgoingActions(){

        // Collects the actions in assignment order, keeping each one once.
        LinkedList<String> listToReturn = new LinkedList<>();

        for (ActionModality pair : assignment.getAssignments()){

            if (!listToReturn.contains(pair.getAction())){

                listToReturn.addLast(pair.getAction());

            }
        }

        return listToReturn;

    }

    public LinkedList<PairOfMProcesses> getProcesses(){

        return this.processes;

    }

    public ActionAssignment getAssignment(){

        return this.assignment;

    }

    public boolean isAssignmentConsistent(){

        return !this.assignment.isInconsistent();

    }

    /**
     * Orders against any Process by numeric ID only.
     */
    @Override
    public int compareTo(Process process) {

        if (this.getID() < process.getID()){

            return -1;

        } else {

            if (this.getID() == process.getID()){

                return 0;

            } else {

                return 1;
            }
        }
    }

    /**
     * Any Process with the same ID counts as equal, whatever its class or pairs.
     */
    @Override
    public boolean equals(Object object){

        if (object instanceof Process){

            Process process = (Process)object;

            return this.getID() == process.getID();

        } else {

            return false;
        }
    }

    @Override
    public int hashCode() {

        // Uses only the ID, matching equals.
        int result = 17;
        result = 31 * result + this.getID();
        return result;
    }
}
