/*
 * Extends MTS with per-process disjunctive transitions and numbers each DisjunctiveTransition
 * created for it through a shared counter. getCopy rebuilds the system in two passes: first it
 * renumbers every process, then it remaps may-only, must and disjunctive transitions through a
 * list of original/new process pairs. getBMTS expands each DProcess into the sets produced by
 * buildSetOfTransitions. removeProcess detaches a process's outgoing transitions, then the
 * incoming ones, before dropping it from the graph and the process list.
 */
package dataStructure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Class for Disjunctive Modal Transition System.
 */
public class DMTS extends MTS {

    /**
     * Identifier for disjunctive transitions.
     */
    private int disjunctiveTransitionsCounter;


    public DMTS(String name) {
        super(name);
        disjunctiveTransitionsCounter = 0;
    }

    /**
     * Instantiates a new disjunctive MTS disregarding disjunctive transitions.
     *
     * @param mts MTS from which this inherits processes and transitions
     */
    public DMTS(BMTS mts) {
        // The counter restarts at zero here, so disjunctive transitions made later get IDs
        // starting from 0, whatever the source BMTS held.
        super(mts.getName());
        setProcesses(mts.getProcesses());
        setGraph(mts.getGraph());
        disjunctiveTransitionsCounter = 0;
    }

    /**
     * Instantiates a new named disjunctive MTS disregarding disjunctive transitions.
     *
     * @param name name of the new MTS
     * @param mts  MTS from which this inherits processes and transitions
     */
    public DMTS(String name, BMTS mts) {
        super(name);
        setProcesses(mts.getProcesses());
        setGraph(mts.getGraph());
        disjunctiveTransitionsCounter = 0;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public DMTS getCopy(String newName) {
        // New processes are numbered 0, 1, 2… in ascending order of the original IDs, so originals
        // 3, 7 and 10 become 0, 1 and 2; pairs records each original/new match for the remapping
        // done below.
        DMTS copy = new DMTS(newName);
        Collection<PairOfProcesses> pairs = new ArrayList<PairOfProcesses>();
        int processCounter = 0;
        // gets different processes of the MTS
        List<Integer> IDlist = new ArrayList<Integer>();
        for (Process originalProcess : this.getProcesses())
            IDlist.add(originalProcess.getID());
        // Sorting makes the renumbering follow ID order rather than the iteration order of
        // getProcesses.
        Collections.sort(IDlist);
        // adds processes to newly created copy
        for (Integer currentID : IDlist) {
            // The cast requires every process of this DMTS to be a DProcess.
            DProcess originalProcess = (DProcess) this.getProcess(currentID);
            DProcess newProcess = new DProcess(processCounter++, copy,
                    originalProcess.getName(), originalProcess.getDisplayName());
            pairs.add(new PairOfProcesses(originalProcess, newProcess));
            copy.addProcess(newProcess);
            if (!originalProcess.isConsistent())
                newProcess.setInconsistent();

        }
        // Transitions are added only after every new process exists, so each original target can
        // be mapped to its new counterpart.
        for (Process tempnewProcess : copy.getProcesses()) {
            DProcess newProcess = (DProcess) tempnewProcess;
            // finds matching original process
            DProcess originalProcess = null;
            // Linear scan over all pairs; if several pairs matched, the last one would win.
            for (PairOfProcesses currentPair : pairs)
                if (currentPair.getSecondProcess().equals(newProcess))
                    originalProcess = (DProcess) currentPair.getFirstProcess();
            // adds transitions may only
            for (Transition currentTran : originalProcess.getMayOnlyTransitions()) {
                DProcess newTarget = null;
                for (PairOfProcesses currentPair : pairs)
                    if (currentPair.getFirstProcess().equals(currentTran.getTarget()))
                        newTarget = (DProcess) currentPair.getSecondProcess();
                //builds transition and adds it
                Transition newTran = new Transition(currentTran.getAction(), newTarget,
                        currentTran.getType());
                newProcess.addMayTransition(newTran);
            }

            // adds transitions must
            for (Transition currentTran : originalProcess.getMustTransitions()) {
                DProcess newTarget = null;
                for (PairOfProcesses currentPair : pairs)
                    if (currentPair.getFirstProcess().equals(currentTran.getTarget()))
                        newTarget = (DProcess) currentPair.getSecondProcess();
                //builds transition and adds it
                Transition newTran = new Transition(currentTran.getAction(), newTarget,
                        currentTran.getType());
                newProcess.addMustTransition(newTran);
            }

            // adds disjunctive transitions
            for (DisjunctiveTransition currentDisj : originalProcess.getDisjunctiveTransitions()) {
                ArrayList<Transition> disjTrans = new ArrayList<Transition>();
                for (Transition currentTran : currentDisj.getTransitions()) {
                    DProcess newTarget = null;
                    for (PairOfProcesses currentPair : pairs)
                        if (currentPair.getFirstProcess().equals(currentTran.getTarget()))
                            newTarget = (DProcess) currentPair.getSecondProcess();
                    disjTrans.add(new Transition(currentTran.getAction(), newTarget,
                            currentTran.getType()));
                }
                // Each rebuilt disjunctive transition takes the next ID from the copy's counter. A
                // one-member list is stored by addDisjunctiveTransition as a plain must
                // transition, and a duplicate of an existing disjunction is ignored.
                newProcess.addDisjunctiveTransition(new DisjunctiveTransition(copy,
                        disjTrans));
            }
        }
        return copy;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DMTS getCopy() {
        // The copy keeps this system's name.
        return getCopy(this.getName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BMTS getBMTS() {
        // Processes keep their IDs but not their names. A second loop follows so that every target
        // can be looked up by ID in the new BMTS.
        BMTS toReturn = new BMTS("BMTS version of " + this.getName());
        for (Process currentProcess : getProcesses())
            toReturn.addProcess(new Process(currentProcess.getID(), toReturn));
        for (Process currentProcess : toReturn.getProcesses()) {
            DProcess originalProcess = (DProcess) this.getProcess(currentProcess.getID());
            // With must transitions {m} and one disjunctive transition {a, b}, the candidate must
            // sets are {m, a} and {m, b}. Each is passed to BuildConvexSet together with the
            // may-only transitions plus a and b.
            for (SetOfTransitions currentSet : originalProcess.buildSetOfTransitions()) {
                SetOfTransitions newSet = new SetOfTransitions();
                for (Transition currentTran : currentSet.getTransitions())
                    newSet.addTransition(new Transition(currentTran.getAction(),
                            toReturn.getProcess(currentTran.getTarget().getID())));
                currentProcess.addSetOfTransitions(newSet);
            }
        }
        return toReturn;
    }

    /**
     * Generates an equivalent BMTS possessing a different display name.
     *
     * @param name display name of new BMTS
     * @return an equivalent BMTS
     */
    @Override
    public BMTS getBMTS(String name) {
        // Same as getBMTS(), but the given name is used and process and display names are kept.
        BMTS toReturn = new BMTS(name);
        for (Process currentProcess : getProcesses())
            toReturn.addProcess(new Process(currentProcess.getID(), toReturn,
                    currentProcess.getName(), currentProcess.getDisplayName()));
        for (Process currentProcess : toReturn.getProcesses()) {
            DProcess originalProcess = (DProcess) this.getProcess(currentProcess.getID());
            for (SetOfTransitions currentSet : originalProcess.buildSetOfTransitions()) {
                SetOfTransitions newSet = new SetOfTransitions();
                for (Transition currentTran : currentSet.getTransitions())
                    newSet.addTransition(new Transition(currentTran.getAction(),
                            toReturn.getProcess(currentTran.getTarget().getID())));
                currentProcess.addSetOfTransitions(newSet);
            }
        }
        return toReturn;
    }

    /**
     * Gets the disjunctive transitions counter used for ID.
     *
     * @return disjunctive transitions counter
     */
    public int getDisjunctiveTransitionsCounter() {
        // The post-increment returns the current value and then advances it, giving 0, 1, 2…;
        // every call uses up an ID, even one made only to read the value.
        return disjunctiveTransitionsCounter++;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean removeProcess(Process process) {
        DProcess dprocess = (DProcess) process;
        Collection<Transition> tranToRemove = new ArrayList<>();
        Collection<DisjunctiveTransition> disjTranToRemove = new ArrayList<>();
        //remove outgoing May transition
        for (Transition transition : dprocess.getMayTransitions())
            tranToRemove.add(transition);


        // The transitions are gathered into a separate list first, because getMayTransitions
        // returns the live list that removeTransition changes.
        for (Transition transition : tranToRemove)
            dprocess.removeTransition(transition);

        // remove all Disjunctive transitions
        for (DisjunctiveTransition transition : dprocess
                .getDisjunctiveTransitions())
            disjTranToRemove.add(transition);

        // removeDisjunctiveTransition also drops member transitions that are no longer in the may
        // set or in any other disjunction.
        for (DisjunctiveTransition transition : disjTranToRemove)
            dprocess.removeDisjunctiveTransition(transition);

        tranToRemove.clear();
        // Each remaining process is scanned for transitions into the removed one, matched by ID. A
        // must edge into it marks the source inconsistent.
        for (Process currentProcess : getProcesses()) {
            DProcess currentDProcess = (DProcess) currentProcess;
            for (Transition currentTransition : currentDProcess.getOverallTransitions())
                if (currentTransition.getTarget().getID() == dprocess.getID()) {
                    if (currentDProcess.getMustTransitions().contains(currentTransition))
                        currentDProcess.setInconsistent();
                    tranToRemove.add(currentTransition);
                }
            // Collecting before removing avoids changing the collection being iterated.
            // removeFromDisjunctiveTransition returns true when a disjunction lost its last
            // member, and that also marks the source inconsistent.
            for (Transition currentTransition : tranToRemove) {
                currentDProcess.removeTransition(currentTransition);
                if (currentDProcess.removeFromDisjunctiveTransition(currentTransition))
                    currentDProcess.setInconsistent();
            }
            // The list is cleared so it can be reused for the next process.
            tranToRemove.clear();
        }
        // The graph node is removed first, and the result comes from localRemoveProcess.
        getGraph().removeGProcess(dprocess);
        return localRemoveProcess(dprocess);

    }


}
