/*
 * A DProcess that stands for a set of original processes, so one node can represent a subset
 * state. isEqual compares the held processes with a candidate list as sets. getAllOutgoingActions
 * and getAllSuccessors take unions over all members, without duplicates and in first-seen order.
 */
package algorithms;

import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.Transition;

import java.util.LinkedList;
import java.util.List;

/**
 * class to represent a set of processes as a single node
*/

public class SubsetNode extends DProcess {
	
	/**
	 * Held by reference from the constructor; changes the caller makes to the list show up here.
	 */
	private LinkedList<dataStructure.Process> processes;
	
	public SubsetNode(int processID, DMTS mts, LinkedList<dataStructure.Process> processes) {
		super(processID, mts);
		this.processes = processes;
	}
	
	/**
	 * Order is ignored: a size check, then membership via contains. This matches set equality only
	 * when neither list holds duplicates. For instance, a list [p, p] against a node holding [p,
	 * q] passes both checks and returns true.
	 */
	public boolean isEqual (List<dataStructure.Process> processes) {
		if (processes.size() != this.processes.size()) {
			return false;
		}
		
		for (dataStructure.Process process: processes) {
			if (this.processes.contains(process) == false) {
				return false;
			}
		}
		return true;
	}
	
	public LinkedList<String> getAllOutgoingActions () {
		LinkedList<String> listToReturn = new LinkedList<String>();
		for (dataStructure.Process process: this.processes) {
			LinkedList<String> actions = process.getOutgoingActions();
			for (String action: actions) {
				if (listToReturn.contains(action) == false) {
					listToReturn.addLast(action);
				}
			}
		}
		return listToReturn;
	}
	
	/**
	 * Collects the distinct targets of transitions labelled action from every member process. The
	 * resulting list can be passed to isEqual to look for an existing node with the same subset.
	 */
	public LinkedList<dataStructure.Process> getAllSuccessors(String action) {
		LinkedList<dataStructure.Process> listToReturn = new LinkedList<dataStructure.Process>();
		
		for (dataStructure.Process process: this.processes) {
			for (Transition transition: process.getTransitions(action)) {
				if (listToReturn.contains(transition.getTarget()) == false) {
					listToReturn.addLast(transition.getTarget());
				}
			}
		}
		
		return listToReturn;
	}
	
	public LinkedList<dataStructure.Process> getProcesses () {
		return this.processes;
	}

}
