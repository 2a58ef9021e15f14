package dataStructure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

/**
 * A must edge is also recorded as a may edge, so mayTransitions covers every outgoing edge.
 */
public class MProcess extends Process {

    /**
     * The collection of must transitions.
     */
    private Collection<Transition> mustTransitions = new ArrayList<Transition>();

    /**
     * The collection of may transitions.
     */
    private Collection<Transition> mayTransitions = new ArrayList<Transition>();

    /**
     * Inconsistency caused by {@link #mustTransitions}.
     */
    private boolean inconsistent = false;

    /**
     * Default constructor.
     *
     * @param processID unique identifier of the process
     * @param mts       hosting mts
     */
    public MProcess(int processID, BMTS mts) {
        super(processID, mts);
    }

    public MProcess(int processID, BMTS mts, String name) {
        super(processID, mts, name);
    }

    public MProcess(int processID, BMTS mts, String name, String displayName) {
        super(processID, mts, name, displayName);
    }


    /**
     * This method returns the type of transition for the given action if
     * present in this process.
     *
     * @param act action to check.
     * @return the type of transition for the given action if present in this
     * process
     */
    public TypeOfTransition getModality(final String act) {
        // Must is checked first because must edges also appear among the may edges. MAYNOT means
        // no edge has this action.
        for (final Transition currentTran : mustTransitions)
            if (currentTran.getAction().equals(act))
                return TypeOfTransition.MUST;

        for (final Transition currentTran : mayTransitions)
            if (currentTran.getAction().equals(act))
                return TypeOfTransition.MAY;
        return TypeOfTransition.MAYNOT;
    }

    /**
     * This function returns the set of transitions that are may, but not must.
     *
     * @return the set of may only transitions.
     */
    public Collection<Transition> getMayOnlyTransitions() {
        ArrayList<Transition> toReturn = new ArrayList<Transition>();
        // Matching uses Transition.equals. After a may edge is upgraded, the may and must lists
        // hold different objects for the same edge.
        for (Transition currentTran : mayTransitions)
            if (!mustTransitions.contains(currentTran))
                toReturn.add(currentTran);
        return toReturn;
    }


    /**
     * Gets the list of may successors.
     *
     * @param a action to be done for being successor
     * @return the list of may successors
     */
    public Collection<Process> getSuccessors(String a) {
        LinkedList<Process> successors = new LinkedList<Process>();
        for (Transition tran : mayTransitions)
            if (tran.getAction().equals(a))
                successors.add(tran.getTarget());
        return successors;
    }

    /**
     * Gets the list of must successors.
     *
     * @param a action to be done for being successor
     * @return the list of must successors
     */
    public Collection<Process> getMustSuccessors(String a) {
        LinkedList<Process> successors = new LinkedList<Process>();
        for (Transition tran : mustTransitions)
            if (tran.getAction().equals(a))
                successors.add(tran.getTarget());
        return successors;
    }

    /**
     * Gets the may transitions that are not must.
     *
     * @param action action of desired transitions
     * @return the may transitions that are not must
     */
    public Collection<Transition> getMayOnlyTransitions(String action) {
        ArrayList<Transition> setToReturn = new ArrayList<Transition>();
        for (Transition currentTran : mayTransitions)
            if (currentTran.getAction().equals(action))
                if (!mustTransitions.contains(currentTran))
                    setToReturn.add(currentTran);
        return setToReturn;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isConsistent() {
        return !inconsistent;
    }

    /**
     * Sets the process to be inconsistent.
     */
    public void setInconsistent() {
        inconsistent = true;
        // The graph is updated only once the process is registered in its MTS, so a process can be
        // marked before it is added.
        if (this.getUnderlyingBMTS().getProcesses().contains(this))
            this.getUnderlyingBMTS().getGraph().setGProcessInconsistent(this);
    }

    /**
     * Gets the must transitions.
     *
     * @return the must transitions
     */
    public Collection<Transition> getMustTransitions() {
        // Returns the live list; callers that change it change this process.
        return mustTransitions;
    }

    /**
     * Gets the may transitions.
     *
     * @return the may transitions
     */
    public Collection<Transition> getMayTransitions() {
        return mayTransitions;
    }

    /**
     * Gets the may transitions for the given action.
     *
     * @param a action of desired transitions
     * @return the may transitions for the given action
     */
    public Collection<Transition> getMayTransitions(String a) {
        Collection<Transition> toReturn = new ArrayList<Transition>();
        for (Transition currentTran : mayTransitions)
            if (currentTran.getAction().equals(a))
                toReturn.add(currentTran);
        return toReturn;
    }

    /**
     * Gets the must transitions for a certain action.
     *
     * @param action action of desired transitions
     * @return the must transitions for a certain action
     */
    public Collection<Transition> getMustTransitions(String action) {
        ArrayList<Transition> setToReturn = new ArrayList<Transition>();
        for (Transition currentTran : mustTransitions)
            if (currentTran.getAction().equals(action))
                setToReturn.add(currentTran);
        return setToReturn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean addMayTransition(Transition transition) {
        // A may edge already counts as present if it has the same action and target. A new copy of
        // the given transition is stored.
        boolean alreadyInserted = false;
        for (Transition tran : mayTransitions) {
            if (tran.getAction().equals(transition.getAction())) {
                if (tran.getTarget().equals(transition.getTarget())) {
                    alreadyInserted = true;
                    break;
                }
            }
        }

        if (!alreadyInserted) {
            Transition newTran = new Transition(transition.getAction(), transition.getTarget(), transition.getType());
            mayTransitions.add(newTran);
            this.getUnderlyingBMTS().getGraph().addTransition(this, newTran);
            addOutgoingTransition(newTran);
        }
        return !alreadyInserted;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean addMustTransition(Transition transition) {
        boolean alreadyMustInserted = false;
        boolean alreadyMayInserted = false;
        // Must edges are found by scanning mayTransitions, which depends on every must edge also
        // being recorded there.
        for (Transition tran : mayTransitions) {
            if (tran.getAction().equals(transition.getAction())) {
                if (tran.getTarget().equals(transition.getTarget())) {
                    if (tran.getType().equals(TypeOfTransition.MUST))
                        alreadyMustInserted = true;
                    else {
                        alreadyMayInserted = true;
                        // The drawn may edge is removed so it can be drawn again as a must edge.
                        // The old entry stays in mayTransitions, now typed MUST so that adding the
                        // edge again finds it, and the new object goes only into mustTransitions.
                        this.getUnderlyingBMTS().getGraph().removeTransition(this, tran);
                        tran.setType(TypeOfTransition.MUST);
                    }
                    break;
                }
            }
        }

        if (!alreadyMustInserted) {
            Transition newTran = new Transition(transition.getAction(), transition.getTarget(), transition.getType());
            if (!alreadyMayInserted)
                mayTransitions.add(newTran);
            mustTransitions.add(newTran);
            this.getUnderlyingBMTS().getGraph().addTransition(this, newTran);
            addOutgoingTransition(newTran);
        }
        return !alreadyMustInserted;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean removeTransition(Transition transition) {
        this.getUnderlyingBMTS().getGraph().removeTransition(this, transition);
        // The transition's type decides which lists it is removed from. Any type other than MAY or
        // MUST is removed only from the graph and returns false.
        if (transition.getType().equals(TypeOfTransition.MAY)) {
            removeOutgoingTransition(transition);
            return mayTransitions.remove(transition);
        } else if (transition.getType().equals(TypeOfTransition.MUST)) {
            removeOutgoingTransition(transition);
            // Because of short-circuiting, the may list is left alone when the edge is not in the
            // must list.
            return mustTransitions.remove(transition)
                    && mayTransitions.remove(transition);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LinkedList<String> getOutgoingActions() {
        // Must actions are included because must edges are also may edges. Each action is listed
        // once, in first-seen order.
        LinkedList<String> outgoingActions = new LinkedList<>();
        for (Transition tran : mayTransitions)
            if (!outgoingActions.contains(tran.getAction()))
                outgoingActions.add(tran.getAction());
        return outgoingActions;
    }
}
