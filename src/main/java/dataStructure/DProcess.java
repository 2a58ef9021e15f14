package dataStructure;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class describes a disjunctive modal process, equipped with {@link DisjunctiveTransition}s.
 */
public class DProcess extends MProcess {


    /**
     * The set of disjunctive transitions.
     */
    private Collection<DisjunctiveTransition> disjunctiveTransitions = new ArrayList<DisjunctiveTransition>();

    /**
     * The set of empty disjunctive transitions.
     */
    private Collection<DisjunctiveTransition> emptyDisjunctiveTransitions = new ArrayList<DisjunctiveTransition>();


    /**
     * Instantiates a new disjunctive process.
     *
     * @param processID unique identifier of the process
     * @param mts       hosting mts
     */
    public DProcess(int processID, DMTS mts) {
        super(processID, mts);
    }

    public DProcess(int processID, DMTS mts, String name) {
        super(processID, mts, name);
    }

    public DProcess(int processID, DMTS mts, String name, String displayName) {
        super(processID, mts, name, displayName);
    }

    /**
     * This function adds an empty disjunctive transition to the set of disjunctive transitions.
     *
     * @param transition the transition to be added
     */
    public void addEmptyDisjunctiveTransition(DisjunctiveTransition transition) {
        // Kept apart from disjunctiveTransitions, so these are not used by buildSetOfTransitions
        // or by the may-only filters.
        emptyDisjunctiveTransitions.add(transition);
    }

    /**
     * Adds a disjunctive transition.
     *
     * @param transition transition to be added
     * @return true if transition is inserted, false if it is one of the already inserted transitions
     */
    public boolean addDisjunctiveTransition(DisjunctiveTransition transition) {
        // A duplicate is one with the same size whose members contain all of the new ones, so
        // member order does not matter.
        for (DisjunctiveTransition dTransition : disjunctiveTransitions) {
            if (dTransition.getTransitions().size() == transition.getTransitions().size()
                    && dTransition.getTransitions().containsAll(transition.getTransitions())) {
                return false;
            }
        }
        // A single-member disjunction is the same as a must transition. It is stored as one and is
        // not kept in disjunctiveTransitions.
        if (transition.getTransitions().size() == 1) {
            Transition newTran = null;
            for (Transition tran : transition.getTransitions())
                newTran = new Transition(tran.getAction(), tran.getTarget(), TypeOfTransition.MUST);
            return addMustTransition(newTran);
        }
        // An empty member list skips this loop, and the disjunction is stored as it is.
        for (Transition tran : transition.getTransitions()) {
            Transition newTran = new Transition(tran.getAction(), tran.getTarget(), TypeOfTransition.MAY);
            addOutgoingTransition(newTran);
            // Remove mayonly transition already present
            for (Transition mayTran : getMayOnlyTransitions())
                if (mayTran.getAction().equals(tran.getAction())
                        && mayTran.getTarget().equals(tran.getTarget()))
                    this.getUnderlyingBMTS().getGraph().removeTransition(this, mayTran);
        }
        disjunctiveTransitions.add(transition);
        this.getUnderlyingBMTS().getGraph().drawDisjunctiveTransition(this, transition, 0, 0);
        return true;
    }

    /**
     * Like addDisjunctiveTransition, but nothing is drawn and no may edge is removed from the
     * graph. A single-member disjunction is also stored as a disjunction here.
     */
    public boolean addSilentDisjunctiveTransition(DisjunctiveTransition transition) {
        for (DisjunctiveTransition dTransition : disjunctiveTransitions) {
            if (dTransition.getTransitions().size() == transition.getTransitions().size()
                    && dTransition.getTransitions().containsAll(transition.getTransitions())) {
                return false;
            }
        }
        for (Transition tran : transition.getTransitions()) {
            Transition newTran = new Transition(tran.getAction(), tran.getTarget(), TypeOfTransition.MAY);
            addOutgoingTransition(newTran);
        }
        disjunctiveTransitions.add(transition);
        return true;
    }

    /**
     * Gets list of all disjunctive transitions.
     *
     * @return list of disjunctive transitions
     */
    public Collection<DisjunctiveTransition> getDisjunctiveTransitions() {
        // Returns a copy, so callers may remove disjunctive transitions while iterating over it.
        Collection<DisjunctiveTransition> collectionToReturn = new ArrayList<>();
        collectionToReturn.addAll(disjunctiveTransitions);
        return collectionToReturn;
    }

    /**
     * Gets the set of disjunctive transitions that are empty.
     *
     * @return the set of disjunctive transitions that are empty
     */
    public Collection<DisjunctiveTransition> getEmptyDisjunctiveTransitions() {
        Collection<DisjunctiveTransition> collectionToReturn = new ArrayList<>();
        if (!emptyDisjunctiveTransitions.isEmpty())
            collectionToReturn.addAll(emptyDisjunctiveTransitions);
        return collectionToReturn;
    }

    /**
     * Builds the set of sets of transitions.
     *
     * @return the set of sets of transitions
     */
    public Collection<SetOfTransitions> buildSetOfTransitions() {
        // With no disjunctions, the result depends only on the must and may-only edges.
        if (disjunctiveTransitions.isEmpty()) {
            return BuildConvexSet(getMustTransitions(), getMayOnlyTransitions());
        }
        // the first sets of Must transitions is all the must transitions
        ArrayList<Transition> mustBasis = new ArrayList<Transition>();
        mustBasis.addAll(getMustTransitions());
        // Builds the cartesian product: each must set holds all must edges plus one member from
        // each disjunction. For example, must {m} with disjunctions {a,b} and {c,d} gives {m,a,c},
        // {m,a,d}, {m,b,c} and {m,b,d}. An empty disjunction leaves no must set, so no set is
        // returned.
        ArrayList<ArrayList<Transition>> mustCollection = new ArrayList<ArrayList<Transition>>();
        mustCollection.add(mustBasis);
        // and may transitions contain all the mayonly transitions
        Collection<Transition> mayBasis = new ArrayList<Transition>();
        mayBasis.addAll(getMayOnlyTransitions());
        // for each disjunctive transitions set
        for (DisjunctiveTransition currentDisj : disjunctiveTransitions) {
            // Every disjunction member may also appear as an optional extra in any set.
            mayBasis.addAll(currentDisj.getTransitions());
            ArrayList<ArrayList<Transition>> tempCollection = new ArrayList<ArrayList<Transition>>();
            // for each set of must transitions already generated
            for (Collection<Transition> currentCollection : mustCollection) {
                // for each new must transition generates all new combinations
                for (Transition currentTran : currentDisj.getTransitions()) {
                    ArrayList<Transition> currentSet = new ArrayList<Transition>();
                    currentSet.addAll(currentCollection);
                    currentSet.add(currentTran);
                    tempCollection.add(currentSet);
                }
            }
            // clear old sets and uses the new one
            mustCollection.clear();
            mustCollection.addAll(tempCollection);
        }
        // for each must set of transition
        Process tempProcess = new Process(0, this.getUnderlyingBMTS());
        for (ArrayList<Transition> currentMust : mustCollection) {
            // generate all possible may to create sets of transitions
            for (SetOfTransitions currentSet : BuildConvexSet(currentMust, mayBasis)) {
                tempProcess.addSetOfTransitionsNoGraph(currentSet);
            }
        }
        return tempProcess.getSetOfTransitions();
    }

    @Override
    public Collection<Transition> getMayOnlyTransitions(String action) {
        ArrayList<Transition> setToReturn = new ArrayList<Transition>();
        for (Transition currentTran : super.getMayOnlyTransitions(action)) {
            boolean isDisj = false;
            for (DisjunctiveTransition currentDisj : disjunctiveTransitions) {
                if (currentDisj.getTransitions().contains(currentTran)) {
                    isDisj = true;
                    break;
                }
            }
            if (!isDisj)
                setToReturn.add(currentTran);
        }
        return setToReturn;
    }

    @Override
    public Collection<Transition> getMayOnlyTransitions() {
        ArrayList<Transition> setToReturn = new ArrayList<>();
        for (Transition currentTran : super.getMayOnlyTransitions()) {
            boolean isDisj = false;
            for (DisjunctiveTransition currentDisj : disjunctiveTransitions) {
                if (currentDisj.getTransitions().contains(currentTran)) {
                    isDisj = true;
                    break;
                }
            }
            if (!isDisj)
                setToReturn.add(currentTran);
        }
        return setToReturn;
    }


    /**
     * Removes the given transition from every disjunctive transition containing it.
     *
     * @param transition the transition to be removed
     * @return true if some disjunctive transition became empty, false otherwise
     */
    public boolean removeFromDisjunctiveTransition(Transition transition) {
        boolean toReturn = false;
        ArrayList<DisjunctiveTransition> toRemove = new ArrayList<DisjunctiveTransition>();

        // Collected first, because the loop below removes from and adds to disjunctiveTransitions.
        for (DisjunctiveTransition currentDisj : disjunctiveTransitions)
            if (currentDisj.getTransitions().contains(transition))
                toRemove.add(currentDisj);
        for (DisjunctiveTransition currentDisj : toRemove) {
            Collection<Transition> transitions = currentDisj.getTransitions();
            // This changes the disjunction's own member collection, which getTransitions returns
            // without copying.
            transitions.remove(transition);
            if (transitions.isEmpty()) {
                toReturn = true;
                disjunctiveTransitions.remove(currentDisj);
                this.getUnderlyingBMTS().getGraph().removeDisjunctiveTransition(this, currentDisj);
            } else {
                // The remaining members are added again under a new ID. If only one remains, it
                // becomes a must transition. If the remainder matches an existing disjunction, it
                // is not added.
                DisjunctiveTransition newDisj = new DisjunctiveTransition(this.getUnderlyingBMTS(), transitions);
                disjunctiveTransitions.remove(currentDisj);
                this.getUnderlyingBMTS().getGraph().removeDisjunctiveTransition(this, currentDisj);
                addDisjunctiveTransition(newDisj);
            }
        }
        // The outgoing entry is kept while the edge is still a plain may edge or a member of a
        // remaining disjunction.
        if (!getMayTransitions().contains(transition)) {
            boolean remove = true;
            for (DisjunctiveTransition currentDisj : disjunctiveTransitions) {
                if (currentDisj.getTransitions().contains(transition)) {
                    remove = false;
                    break;
                }
            }
            if (remove)
                removeOutgoingTransition(transition);
        }
        return toReturn;
    }

    public void removeEmptyDisjunctiveTransition(DisjunctiveTransition transition) {
        emptyDisjunctiveTransitions.remove(transition);
    }


    /**
     * Function removes Disjunctive Transition and readd others if needed
     *
     * @param transition the transition to be removed
     * @return true if the disjunctive transition existed, false otherwise
     */
    public boolean removeDisjunctiveTransition(DisjunctiveTransition transition) {
        if (!disjunctiveTransitions.contains(transition))
            return false;
        // The drawing is removed before the list entry. Each member's outgoing entry is then
        // dropped only if no plain may edge or other disjunction still uses it.
        this.getUnderlyingBMTS().getGraph().removeDisjunctiveTransition(this, transition);
        boolean result = disjunctiveTransitions.remove(transition);
        for (Transition tran : transition.getTransitions())
            //if it is not a transition outgoing and it is not part of another disjunctive transition
            if (!this.getMayTransitions().contains(tran)) {
                boolean remove = true;
                for (DisjunctiveTransition currentDisj : disjunctiveTransitions)
                    if (currentDisj.getTransitions().contains(tran)) {
                        remove = false;
                        break;
                    }
                if (remove)
                    removeOutgoingTransition(tran);
            }
        return result;
    }

    @Override
    public boolean removeTransition(Transition transition) {
        // The superclass drops the outgoing entry. It is put back if a disjunction still contains
        // the edge.
        boolean result = super.removeTransition(transition);
        for (DisjunctiveTransition currentDisj : disjunctiveTransitions)
            if (currentDisj.getTransitions().contains(transition)) {
                addOutgoingTransition(transition);
                break;
            }
        return result;
    }

}
