/*
 * A Process that stands for a group of processes, whose display name lists the member IDs in
 * ascending order. It answers queries over the whole group: the union of outgoing actions and the
 * union of successors under one action. Its identity still comes only from its own ID.
 */
package dataStructure;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SetOfProcesses extends Process {
	private LinkedList<Process> processes;
	
	public SetOfProcesses(int processID, BMTS mts, LinkedList<Process> listOfProcesses) {
		super(processID, mts);
		// The given list is stored as it is, so later changes to that list also change the group.
		processes = listOfProcesses;
		List<Integer> IDlist=new LinkedList<Integer>();
		for(Process currentProcess:processes)
			IDlist.add(currentProcess.getID());
		Collections.sort(IDlist);
		String dName="(";
		for (Integer currentID:IDlist)
			dName+=currentID+",";
		// The substring drops the trailing comma. For example, members 7, 2 and 5 give the display
		// name (2,5,7).
		dName=dName.substring(0, dName.length()-1)+")";
		this.setDisplayName(dName);
	}

	public boolean isEqual(LinkedList<Process> listOfProcesses) {
		// The sizes must match and every given process must be a member, with membership tested by
		// ID through Process.equals.
		if (listOfProcesses.size()!=processes.size())
			return false;
		else
			for (Process process:listOfProcesses)
				if (!processes.contains(process))
					return false;
		return true;
	}
				
	public LinkedList<String> getAllOutgoingActions() {
		LinkedList<String> listToReturn = new LinkedList<String>();
		// Actions are merged without duplicates in the order they are first met.
		for (Process process:processes) {
			LinkedList<String> actions = process.getOutgoingActions();
			for (String action:actions)
				if (!listToReturn.contains(action))
					listToReturn.addLast(action);
		}
		return listToReturn;
	}

	public LinkedList<Process> getAllSuccessors(String action) {
		LinkedList<Process> listToReturn = new LinkedList<Process>();
		// Targets are merged without duplicates, compared by ID.
		for (Process process:processes)
			for (Transition transition:process.getTransitions(action))
				if (!listToReturn.contains(transition.getTarget()))
					listToReturn.addLast(transition.getTarget());
		return listToReturn;
	}
	
	public LinkedList<Process> getProcesses() {
		return processes;
	}
	
	@Override
	public int compareTo(Process process) {
		if (this.getID()<process.getID())
			return -1;
		else if (this.getID()==process.getID())
			return 0;
		else
			return 1;
	}
	
	@Override
	public boolean equals(Object object) {
		// Only the ID is compared, so a plain Process with the same ID also counts as equal.
		if (!(object instanceof Process))
			return false;
		else {
			Process process = (Process) object;
			return this.getID() == process.getID();
		}
	}
	
	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + this.getID();
		return result;
	}
}
