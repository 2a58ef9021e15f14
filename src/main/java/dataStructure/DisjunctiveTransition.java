package dataStructure;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The Class DisjunctiveTransition.
 */
public class DisjunctiveTransition {

    /**
     * The transition ID.
     */
    private int transitionID;

    /**
     * The transitions.
     */
    private Collection<Transition> transitions;

    /**
     * Instantiates a new disjunctive transition if it is an
     * {@link dataStructure.DMTS}.
     *
     * @param mts         MTS in which the transition is used
     * @param transitions the set of transitions
     * @param ID          identifier used when the MTS is a DMTS
     */
    public DisjunctiveTransition(BMTS mts, Collection<Transition> transitions, int ID) {
        // The given ID is kept only for a DMTS; any other MTS gets 0.
        if (mts instanceof DMTS)
            transitionID = ID;
        else
            transitionID = 0;
        // The caller's collection is stored, so later changes to it show up here.
        this.transitions = transitions;
    }

    /**
     * Instantiates a new disjunctive transition if it is an
     * {@link dataStructure.DMTS}.
     *
     * @param mts         MTS in which the transition is used
     * @param transitions the set of transitions
     */
    public DisjunctiveTransition(BMTS mts, Collection<Transition> transitions) {
        // Uses up one value of the DMTS counter; any other MTS gets 0.
        if (mts instanceof DMTS)
            transitionID = ((DMTS) mts).getDisjunctiveTransitionsCounter();
        else
            transitionID = 0;
        this.transitions = transitions;
    }

    /**
     * Gets the transitions.
     *
     * @return the transitions
     */
    public Collection<Transition> getTransitions() {
        // The live collection is returned, and DProcess.removeFromDisjunctiveTransition removes
        // members from it in place.
        return transitions;
    }

    /**
     * Gets the list of actions.
     *
     * @return the actions
     */
    public Collection<String> getActions() {
        // Each action appears once, in the order it is first seen.
        ArrayList<String> toReturn = new ArrayList<String>();
        for (Transition tran : transitions)
            if (!toReturn.contains(tran.getAction()))
                toReturn.add(tran.getAction());
        return toReturn;
    }

    /**
     * Gets the ID.
     *
     * @return the ID
     */
    public int getID() {
        return transitionID;
    }

    /**
     * Sets the transitions.
     *
     * @param transitions the transitions to set
     */
    public void setTransitions(Collection<Transition> transitions) {
        this.transitions = transitions;
    }

}
