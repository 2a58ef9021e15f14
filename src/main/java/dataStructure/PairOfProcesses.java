/*
 * Stores an ordered pair of Process objects, which MTS.getCopy uses to map each original process
 * to its renumbered copy. Ordering is lexicographic, first element then second. Equality and
 * hashing use both elements in order.
 */
package dataStructure;

public class PairOfProcesses {
	Process process1;
	Process process2;

	public PairOfProcesses(Process process1, Process process2) {
		this.process1 = process1;
		this.process2 = process2;
	}

	public Process getFirstProcess() {
		return process1;
	}

	public Process getSecondProcess() {
		return process2;
	}

	/**
	 * Process.compareTo orders by ID, so pairs sort by first ID and then by second ID. No
	 * Comparable interface is declared.
	 */
	public int compareTo(PairOfProcesses pairOfProcesses) {
		if (process1.compareTo(pairOfProcesses.getFirstProcess()) == 0)
			return process2.compareTo(pairOfProcesses.getSecondProcess());
		else
			return process1.compareTo(pairOfProcesses.getFirstProcess());
	}

	public String toString() {
		return "(" + process1.toString() + "," + process2.toString() + ")";
	}

	/**
	 * Process.equals compares only IDs, so two pairs are equal when both IDs match in order.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof PairOfProcesses))
			return false;
		else {
			PairOfProcesses pairOfProcesses = (PairOfProcesses) object;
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
		int result = 17;
		result = 31 * result + process1.hashCode();
		result = 31 * result + process2.hashCode();
		return result;
	}
}
