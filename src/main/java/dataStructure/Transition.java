/*
 * A labelled edge made of an action name, a target Process and an optional modality type. equals
 * and hashCode use only the action and the target, ignoring the type. Ordering sorts by action,
 * then by target.
 */
package dataStructure;

public class Transition implements Comparable<Transition> {

    private TypeOfTransition type; // May, Must, Boolean etc
    private String action;
    private Process target;

    /**
     * Leaves type null until setType is called.
     */
    public Transition(String action, Process target) {

        this.action = action;
        this.target = target;

    }

    public Transition(String action, Process target, TypeOfTransition type) {

        this.action = action;
        this.target = target;
        this.type = type;

    }

    public void setType(TypeOfTransition type) {
        this.type = type;
    }

    public TypeOfTransition getType() {
        return this.type;
    }

    public String getAction() {
        return this.action;
    }

    public Process getTarget() {
        return this.target;
    }

    @Override
    public String toString() {

        // Renders action, target name and target ID, for example "a.p$3".
        return getAction() + "." + getTarget().getName() + "$" + getTarget().getID();

    }

    @Override
    public int compareTo(Transition transition) {

        // By action, then by target.
        if (this.action.compareTo(transition.action) == 0)
            return target.compareTo(transition.getTarget());
        else
            return this.action.compareTo(transition.action);

    }

    /**
     * Compares the target by reference and the action by equals. The type is not compared.
     */
    @Override
    public boolean equals(Object object) {

        if (object instanceof Transition) {

            Transition transition = (Transition) object;

            return target == transition.target && action.equals(transition.getAction());

        } else {
            return false;
        }
    }

    /**
     * Built from the same two fields as equals.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + this.action.hashCode();
        result = 31 * result + this.target.hashCode();
        return result;
    }
}
