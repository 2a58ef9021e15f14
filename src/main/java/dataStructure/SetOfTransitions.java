/*
 * Stores transitions in a list but treats it as a set keyed on action plus target. addTransition
 * stores a BOOLEAN-typed copy only when contains finds no transition with an equal action and an
 * equal target, and it keeps the size counter in step with the list, as removeTransition does.
 * Unions, per-action lookups, the distinct actions and the check that each action leads to a
 * single target are all worked out by linear scans. equals and hashCode ignore the order of the
 * list.
 */
package dataStructure;

import java.util.ArrayList;
import java.util.Collection;

public class SetOfTransitions {

    private Collection<Transition> transitions;
    private int size;

    public SetOfTransitions() {

        this.transitions = new ArrayList<>();
        this.size = 0;

    }

    /**
     * Keeps the given Transition objects themselves and sets the type of each caller-owned object
     * to BOOLEAN. Duplicates in the input are not removed, so size counts them.
     */
    public SetOfTransitions(Collection<Transition> setOfTransitions) {

        Collection<Transition> transitionsToSet = new ArrayList<>();

        for (Transition tran : setOfTransitions) {

            tran.setType(TypeOfTransition.BOOLEAN);
            transitionsToSet.add(tran);

        }

        this.transitions = transitionsToSet;
        this.size = transitionsToSet.size();
    }

    /**
     * Stores a new Transition that carries only the action and the target, so the caller's object
     * and its type stay untouched.
     */
    public boolean addTransition(Transition transition) {
        // Running time: O(size)


        Transition tranToAdd = new Transition(transition.getAction(), transition.getTarget());
        tranToAdd.setType(TypeOfTransition.BOOLEAN);

        boolean isAlreadyInserted = contains(tranToAdd);

        if (!isAlreadyInserted) {

            transitions.add(tranToAdd);
            size++;
        }

        // True when a transition was added, false when an equal action and target pair was already
        // present.
        return !isAlreadyInserted;
    }

    /**
     * Returns whether contains found a transition with the same action and target.
     */
    public boolean removeTransition(Transition transition) {
        // Time complexity: O(size)

        boolean isPresent = contains(transition);

        if (isPresent) {

            transitions.remove(transition); // this uses the transition's equals method
            size--;

        }

        return isPresent;
    }

    /**
     * The result shares this set's Transition objects, which the copying constructor retypes to
     * BOOLEAN. It then adds fresh copies of the other set's transitions, skipping duplicates. For
     * example, {a→p, b→q} with {a→p, c→r} gives three transitions. Neither operand's list is
     * changed.
     */
    public SetOfTransitions getUnion(SetOfTransitions setOfTransitions) {

        SetOfTransitions toReturn = new SetOfTransitions(getTransitions());

        for (Transition transition : setOfTransitions.getTransitions()) {

            toReturn.addTransition(new Transition(transition.getAction(), transition.getTarget()));
        }

        return toReturn;
    }

    /**
     * Returns, in list order, the transitions whose action equals act. The result is empty when
     * there are none.
     */
    public Collection<Transition> getTransitions(String act) {
        // Time complexity: O(size)

        Collection<Transition> setToReturn = new ArrayList<>();

        for (Transition tran : transitions) {
            if (tran.getAction().equals(act)) {
                setToReturn.add(tran);
            }
        }
        return setToReturn;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public Collection<Transition> getTransitions() {
        return this.transitions;
    }

    /**
     * Returns the distinct actions in first-seen order, using a linear contains check on the
     * growing result.
     */
    public Collection<String> getActions() {
        // Time complexity: O(size^2)
        Collection<String> toReturn = new ArrayList<>();

        for (Transition tran : transitions) {
            if (!toReturn.contains(tran.getAction())) {
                toReturn.add(tran.getAction());
            }
        }

        return toReturn;
    }

    /**
     * Scans the whole list without stopping early. It is true if any entry has an equal action and
     * an equal target.
     */
    public boolean contains(Transition transition) {
        // Running time: O(size)

        boolean isPresent = false;

        if (transitions.isEmpty()) {
            return false;
        }

        for (Transition currentTransition : transitions) {

            if (currentTransition.getAction().equals(transition.getAction()) && currentTransition.getTarget().equals
                    (transition.getTarget())) {
                isPresent = true;
            }
        }

        return isPresent;
    }

    /**
     * True when no action leads to two targets that differ by equals. For example, a→p with a→q
     * gives false, while a→p with b→q gives true. Each transition is also compared with itself,
     * which always matches.
     */
    public boolean isUDeterministic() {
        // Running time: O(size^2)

        //Checking for empty set of Transitions
        if (size == 0) {
            return true;
        }

        for (Transition tran1 : transitions) {

            for (Transition tran2 : transitions) {

                if (tran1.getAction().equals(tran2.getAction())) {

                    if (!tran1.getTarget().equals(tran2.getTarget())) {

                        return false;

                    }
                }
            }
        }

        return true;
    }

    public int getSize() {
        return this.size;
    }

    @Override
    public String toString() {
        return this.transitions.toString();
    }

    /**
     * Needs equal sizes and every transition of this set to be found in the other by action and
     * target. The order of the lists plays no part.
     */
    @Override
    public boolean equals(Object object) {
        // Running time: O(size^2)

        if (object instanceof SetOfTransitions) {

            SetOfTransitions setOfTransitions = (SetOfTransitions) object;

            if (this.size != setOfTransitions.getSize()) {
                return false;
            }

            for (Transition currentTransition : transitions) {

                if (!setOfTransitions.contains(currentTransition)) {

                    return false;

                }
            }

            return true;

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 17;
        for (Transition currentTransition : transitions) {
            // A sum, so the order of the transitions doesn't matter, as in equals.
            result = result + currentTransition.hashCode();
        }
        return result;
    }
}
