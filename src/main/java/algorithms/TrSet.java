package algorithms;

import java.util.ArrayList;

/**
 * class to represent sets of a) outgoing transitions (for a fixed action), b) their target nodes 
*/

public class TrSet {
	
	public String action;
	public boolean isDisallowed;
	public ArrayList<dataStructure.Process> processes;
	
	/**
	 * Fields are public and mutable, and the list is kept by reference.
	 */
	public TrSet(String action, boolean isDisallowed, ArrayList<dataStructure.Process> processes) {
		this.action = action;
		this.isDisallowed = isDisallowed;
		this.processes = processes;		
	}

}
