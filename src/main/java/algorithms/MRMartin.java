/*
 * Checks modal refinement for one pair by delegating to explorePair with a fresh, empty set of
 * processed pairs, so nothing carries over between computeMR calls.
 */
package algorithms;

import dataStructure.BMTS;
import dataStructure.PairOfProcesses;
import dataStructure.Process;

import java.util.HashSet;

/**
 * computation of MR by exploring pairs of processes
 */
public class MRMartin extends MR {

    public int stepcounter = 0;

    public MRMartin(BMTS abstractionBMTS, BMTS refinementBMTS) {
        super(abstractionBMTS, refinementBMTS);
    }

    @Override
    public boolean computeMR(Process abstractionProcess, Process refinementProcess) {

        //already processed pairs of processes
        HashSet<PairOfProcesses> processedPairs = new HashSet<>();

        PairOfProcesses currentPair = new PairOfProcesses(abstractionProcess, refinementProcess);

        return explorePair (processedPairs, currentPair);
    }

    private boolean explorePair(HashSet<PairOfProcesses> processedPairs, PairOfProcesses currentPair) {
        //TODO

        return true;
    }
}
