/*
 * Walks a queue of process pairs breadth-first from the given pair, handing each one to
 * performStep. It then runs the inherited fixed-point pruning on pairsOfProcesses and reports
 * whether the starting pair survives.
 */
package algorithms;

import dataStructure.BMTS;
import dataStructure.PairOfProcesses;
import dataStructure.Process;

import java.util.HashSet;
import java.util.LinkedList;

/**
 * computation of MR for processes in a BFS manner
 */
public class MRImproved extends MRNaive {

    public int bfsStepCounter = 0;

    //non exploredBFS processes
    private LinkedList<PairOfProcesses> unprocessedPairsOfProcesses;
    /**
     * Mirrors the queue's contents so presence of a pair can be tested without scanning the list;
     * every add and removal has to touch both.
     */
    private HashSet<PairOfProcesses> unprocessedPairsOfProcessesSet;

    public MRImproved(BMTS originalBMTS, BMTS refinementBMTS) {
        super(originalBMTS, refinementBMTS);
    }

    @Override
    public boolean computeMR(Process originalProcess, Process refinementProcess) {
        // Both worklists are recreated on each call, but pairsOfProcesses is not reset here, so it
        // keeps whatever earlier calls left in it.
        unprocessedPairsOfProcessesSet = new HashSet<>();
        unprocessedPairsOfProcesses = new LinkedList<>();

        performBFS(originalProcess, refinementProcess);
        performFixedPointComputation();

        return pairsOfProcesses.contains(new PairOfProcesses(originalProcess, refinementProcess));
    }

    public void performBFS(Process originalProcess, Process refinementProcess) {
        unprocessedPairsOfProcesses.add(new PairOfProcesses(originalProcess, refinementProcess));
        unprocessedPairsOfProcessesSet.add(new PairOfProcesses(originalProcess, refinementProcess));

        while(!unprocessedPairsOfProcesses.isEmpty()) {
            PairOfProcesses currentPair = unprocessedPairsOfProcesses.removeFirst();
            unprocessedPairsOfProcessesSet.remove(currentPair);
            performStep(currentPair);
        }
    }

    private void performStep(PairOfProcesses pairOfProcesses) {
        //TODO
    }
}
