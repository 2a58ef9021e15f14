/*
 * Decides modal refinement as a greatest fixed point. computeMR resets pairsOfProcesses to every
 * abstraction-refinement pair, then repeatedly drops pairs that fail checkMRConditions until a
 * full pass removes nothing. It answers whether the requested pair remains.
 * performFixedPointComputation is protected so subclasses can run the same pruning on their own
 * starting set.
 */
package algorithms;

import dataStructure.BMTS;
import dataStructure.PairOfProcesses;
import dataStructure.Process;

import java.util.Collection;
import java.util.HashSet;

/**
 * naive algorithm for computation of MR for processes
 */
public class MRNaive extends MR {

    public int stepcounter = 0;

    public MRNaive(BMTS abstractionBMTS, BMTS refinementBMTS) {
        super(abstractionBMTS, refinementBMTS);
    }

    @Override
    public boolean computeMR(Process abstractionProcess, Process refinementProcess) {
        pairsOfProcesses = new HashSet<>();

        // E.g. 3 abstraction and 4 refinement processes give 12 starting pairs.
        computeCartesianProduct();
        performFixedPointComputation();

        return pairsOfProcesses.contains(new PairOfProcesses(abstractionProcess, refinementProcess));
    }

    private void computeCartesianProduct() {
        Collection<Process> abstractionBMTSProcesses = abstractionBMTS.getProcesses();
        Collection<Process> refinementBMTSProcesses = refinementBMTS.getProcesses();

        for (Process currentabstractionBMTSProcess : abstractionBMTSProcesses) {
            for (Process currentRefinementBMTSProcess : refinementBMTSProcesses) {
                pairsOfProcesses.add(new PairOfProcesses(currentabstractionBMTSProcess, currentRefinementBMTSProcess));
            }
        }
    }

    protected void performFixedPointComputation() {

        boolean convergenceReached = false;

        //while convergence is not reached
        while(!convergenceReached) {
            convergenceReached = true;

            // Removals go to a copy because removing from the set being iterated would throw
            // ConcurrentModificationException; it also means every check in a pass sees the
            // previous pass's relation.
            HashSet<PairOfProcesses> pairsOfProcessesCopy = new HashSet<>(pairsOfProcesses);

            //check all pairs of processes
            for (PairOfProcesses currentPairOfProcesses : pairsOfProcesses) {
                //if a pair does not satisfy MR conditions, remove it
                if(!checkMRConditions(currentPairOfProcesses)) {
                    pairsOfProcessesCopy.remove(currentPairOfProcesses);
                    convergenceReached = false;
                }
            }

            // Any removal forces another pass, since dropping one pair can make other pairs fail.
            pairsOfProcesses = pairsOfProcessesCopy;
        }
    }

    private boolean checkMayTransitions(PairOfProcesses pairOfProcesses) {
        //TODO

        return true;
    }

    private boolean checkMustTransitions(PairOfProcesses pairOfProcesses) {
        //TODO

        return true;
    }


    //check MR conditions (must and may transitions) for the pair of processes
    private boolean checkMRConditions(PairOfProcesses pairOfProcesses) {
        // Counts every pair check across all passes.
        stepcounter++;

        // Short-circuits, so the may check runs only when the must check passes.
        return (checkMustTransitions(pairOfProcesses) && checkMayTransitions(pairOfProcesses));
    }
}
