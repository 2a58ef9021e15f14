/*
 * Stores an ordered pair of MProcess objects with an ordering that compares the first elements and
 * falls back to the second on a tie. Equality and hashing use both elements, in order.
 */
package dataStructure;

public class PairOfMProcesses {
	MProcess process1;
	MProcess process2;

	public PairOfMProcesses(MProcess process1, MProcess process2) {
		this.process1 = process1;
		this.process2 = process2;
	}

	public MProcess getFirstProcess() {
		return process1;
	}

	public MProcess getSecondProcess() {
		return process2;
	}

	/**
	 * The class does not implement Comparable, so this ordering applies only where it is called
	 * explicitly.
	 */
	public int compareTo(PairOfMProcesses pairOfProcesses) {
		if (process1.compareTo(pairOfProcesses.getFirstProcess()) == 0)
			return process2.compareTo(pairOfProcesses.getSecondProcess());
		else
			return process1.compareTo(pairOfProcesses.getFirstProcess());
	}

	public String toString() {
		return "(" + process1.toString() + "," + process2.toString() + ")";
	}

	/**
	 * Order matters: the pair (p, q) does not equal (q, p) unless p equals q.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof PairOfMProcesses))
			return false;
		else {
			PairOfMProcesses pairOfProcesses = (PairOfMProcesses) object;
			if (process1.equals(pairOfProcesses.getFirstProcess())) {
				if (process2.equals(pairOfProcesses.getSecondProcess()))
					return true;
				else
					return false;
			} else
				return false;
		}
	}

	@Override
	public int hashCode() {
		// The hash combines both elements in order, matching equals.
		int result = 17;
		result = 31 * result + process1.hashCode();
		result = 31 * result + process2.hashCode();
		return result;
	}
}
