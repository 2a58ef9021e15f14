package algorithms;

import dataStructure.BMTS;
import dataStructure.PairOfProcesses;
import dataStructure.Process;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * * abstract class for Modal Refinement
 */
public abstract class MR {

    protected BMTS abstractionBMTS;
    protected BMTS refinementBMTS;

    protected HashSet<PairOfProcesses> pairsOfProcesses;

    //the relation are represented by an adjacency list
    //adjacency list for refinement (left) elements (make it easier to find out, which overall the refinement elements are currently related to them and which abstract elements do they represent)
    private LinkedList<SubsetNode> leftRelation;
    //adjacency list for abstract elements (which refinement elements represent them)
    private LinkedList<SubsetNode> rightRelation;

    public MR(BMTS abstractionBMTS, BMTS refinementBMTS) {
        this.abstractionBMTS = abstractionBMTS;
        this.refinementBMTS = refinementBMTS;
        pairsOfProcesses = new HashSet<>();
    }

    /**
     * Subclasses decide whether the two processes are related. computeRelation later reads
     * pairsOfProcesses.
     */
    public abstract boolean computeMR(Process abstractionProcess, Process refinementProcess);

    // method in order to build an adjacency list
    public void computeRelation() {
        // Both lists are rebuilt on every call. getRelation needs this method to have run first,
        // or the lists are null.
        leftRelation = new LinkedList<>();
        rightRelation = new LinkedList<>();
        // check for unique process in first column
        for(PairOfProcesses currentPair : pairsOfProcesses) {
            // Each process gets one node. The node is compared to the process with
            // SubsetNode.equals, so repeated first processes are skipped. This costs quadratic
            // time in the number of pairs.
            boolean alreadyInserted = false;
            for(SubsetNode currentNode : leftRelation) {
                if (currentNode.equals(currentPair.getFirstProcess())) {
                    alreadyInserted = true;
                    break;
                }
            }
            if (!alreadyInserted) {
                // hier wird die adjazenzliste dargestellt
                LinkedList<Process> newList = new LinkedList<>();
                for (PairOfProcesses currentPair2 : pairsOfProcesses)
                    if (currentPair.getFirstProcess().equals(currentPair2.getFirstProcess()))
                        newList.addLast(currentPair2.getSecondProcess());
                // The node is keyed by the ID of the first process of the pair. It lists every
                // second process that is paired with it.
                leftRelation.addLast(new SubsetNode(currentPair.getFirstProcess().getID(),
                        null, newList));
            }
        }
        // check for unique process in second column
        for(PairOfProcesses currentPair : pairsOfProcesses) {
            boolean alreadyInserted = false;
            for(SubsetNode currentNode : rightRelation) {
                if (currentNode.equals(currentPair.getSecondProcess())) {
                    alreadyInserted = true;
                    break;
                }
            }
            if (!alreadyInserted) {
                // hier wird die adjazenzliste dargestellt
                LinkedList<Process> newList = new LinkedList<>();
                for (PairOfProcesses currentPair2 : pairsOfProcesses)
                    if (currentPair.getSecondProcess().equals(currentPair2.getSecondProcess()))
                        newList.addLast(currentPair2.getFirstProcess());
                // Mirror of the left list: keyed by the second process, listing every first
                // process paired with it.
                rightRelation.addLast(new SubsetNode(currentPair.getSecondProcess().getID(),
                        null, newList));
            }
        }
        // Sorting makes the output independent of HashSet iteration order. It requires SubsetNode
        // and Process to be comparable.
        Collections.sort(leftRelation);
        Collections.sort(rightRelation);
        for(SubsetNode currentNode : leftRelation) {
            Collections.sort(currentNode.getProcesses());
        }
        for(SubsetNode currentNode : rightRelation) {
            Collections.sort(currentNode.getProcesses());
        }
    }

    public String getRelation() {
        // With no pairs, only the two headers are returned.
        String output = "Relation: \r\n";
        output += "refinementProcesses: \r\n";
        for (SubsetNode currentNode: leftRelation) {
            output += currentNode.getExtendedName() + " : ";
            for (int i = 0; i < currentNode.getProcesses().size(); i++) {
                output += currentNode.getProcesses().get(i).getExtendedName();
                if (i != currentNode.getProcesses().size()-1)
                    output += ", ";
            }
            output += "\r\n";
        }
        output += "abstractionProcesses: \r\n";
        for (SubsetNode currentNode: rightRelation) {
            output += currentNode.getExtendedName() + " : ";
            for (int i = 0; i < currentNode.getProcesses().size(); i++) {
                output += currentNode.getProcesses().get(i).getExtendedName();
                if(i != currentNode.getProcesses().size()-1)
                    output += ", ";
            }
            output += "\r\n";
        }
        return output;
    }

}
