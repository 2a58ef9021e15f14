/*
 * Parses an MTS from lines separated by \r\n into MProcess objects that hold may and must
 * transition lists. Each line is a head process followed by transitions separated by '+'. The
 * constructor reads the head with parseMProcess and then calls parseTransition until the line is
 * empty. parseTransition reads the action and calls parseMProcess for the target. Both work on
 * processes[i] and remove what they consume from its front, and the whole result becomes null if
 * any line has an error.
 */
package IO;

import dataStructure.BMTS;
import dataStructure.MProcess;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import javax.swing.JOptionPane;

public class MTSInput {

	private String[] processes;
	private boolean compatible;
	private BMTS bmts;
	private MTS mts;
	private int processCounter;
	private boolean mistakeFound;
	
	public MTSInput(String mtsName, String textVersion, boolean compatible) {
		mts = new MTS(mtsName);
		this.compatible = compatible;
		processCounter = 0;
		mistakeFound = false;
		
		processes = textVersion.split("\r\n");
		for (int i=0; i<processes.length && !mistakeFound; i++) {
			processes[i] = processes[i].trim();
			processes[i] = processes[i].replaceAll(" ", "");
			MProcess currentProcess = parseMProcess(i);
			if (mistakeFound) {
				break;
			} else {
				mts.addProcess(currentProcess);
			}
			
			// Each pass reads one transition and the '+' after it. For "A=?a.B+b.C" the head
			// leaves "?a.B+b.C"; the first pass adds a may transition a to B, the second adds a
			// must transition b to C, and the line is then empty.
			while (!processes[i].isEmpty()) {
				Transition transition = parseTransition(i);
				if (mistakeFound) {
					break;
				}
				// parseTransition sets every transition it returns to MAY or MUST, so one of these
				// branches runs.
				if(transition.getType().equals(TypeOfTransition.MAY)) {
					currentProcess.addMayTransition(transition);
				} else if (transition.getType().equals(TypeOfTransition.MUST)) {
					currentProcess.addMustTransition(transition);
				}
			}
		}	
		if (mistakeFound) {
			mts = null;
			JOptionPane.showMessageDialog(null, "No BMTS generated! There was an error in the input!");
		}
	}
	
	/**
	 * Reads a head or target token and consumes one following '=', '+' or '|', leaving any '}' in
	 * place. Returns the MProcess found or created for it, or null with mistakeFound set on a
	 * non-numeric ID.
	 */
	private MProcess parseMProcess(int i) {
		int z = 0;
		String processName = "";
		int processID = 0;
		
		// Only the token up to the first delimiter is checked for the '$' form, so a later
		// target's ID does not turn a plain head name into one.
		if(processes[i].split("[=+|}]", 2)[0].contains("$")) {
			while (processes[i].charAt(z)!='$') {
				z++;
			}
			processName = processes[i].substring(0, z);
			processes[i] = processes[i].substring(z+1);
			
			z = 0;
			while ((z<processes[i].length()) && processes[i].charAt(z)!='=' && processes[i].charAt(z)!='+' && processes[i].charAt(z)!='|' && processes[i].charAt(z)!='}') {
				z++;
			}
			try {
				// For "B$3+b.C" the name is "B", the ID 3 is parsed here, and "b.C" remains.
				processID = Integer.parseInt(processes[i].substring(0, z).trim());
			} catch (NumberFormatException e) {
				// A non-numeric ID is an input mistake.
				mistakeFound = true;
				return null;
			}
			if (z==processes[i].length()) {
				processes[i] = "";
			} else {
				if (processes[i].charAt(z)=='}') {
					processes[i] = processes[i].substring(z);
				} else {
					processes[i] = processes[i].substring(z+1);					
				}
			}
			z++;

			boolean isAlreadyInserted = false;
			MProcess currentProcess = null;
			// Processes in the '$' form are found by ID; a match keeps its first name and is cast
			// to MProcess.
			for (Process process : mts.getProcesses()) {
				if(process.getID()==processID) {
					currentProcess = (MProcess) process;
					isAlreadyInserted = true;
					break;
				}
			}
			if (!isAlreadyInserted) {
				currentProcess = new MProcess(processID, mts, processName);
			}
			mts.addProcess(currentProcess);
			return currentProcess;
		}
		
		z = 0;
		while ((z<processes[i].length()) && processes[i].charAt(z)!='=' && processes[i].charAt(z)!='+' && processes[i].charAt(z)!='|' && processes[i].charAt(z)!='}') {
			z++;
		}
		if (z==processes[i].length()) {
			processName = processes[i];
			processes[i] = "";
		} else {
			processName = processes[i].substring(0, z);
			if (processes[i].charAt(z)=='}') {
				processes[i] = processes[i].substring(z);
			} else {
				processes[i] = processes[i].substring(z+1);					
			}
		}
		z++;
		
		boolean isAlreadyInserted = false;
		MProcess currentProcess = null;
		// Plain names are matched by name; a new name takes the next counter value as its ID.
		for (Process process : mts.getProcesses()) {
			if(processName.equals(process.getName())) {
				currentProcess = (MProcess) process;
				isAlreadyInserted = true;
				break;
			}
		}
		if (!isAlreadyInserted) {
			processID = processCounter;
			processCounter++;
			currentProcess = new MProcess(processID, mts, processName);
		}
		mts.addProcess(currentProcess);
		return currentProcess;
	}
	
	/**
	 * Returns a transition read from "[?]action.target", typed MAY with a leading '?' and MUST
	 * otherwise.
	 */
	private Transition parseTransition (int i) {
		boolean isMayTransition = processes[i].charAt(0) == '?';
		if (isMayTransition) {
			processes[i] = processes[i].substring(1);
		}
		// Nothing left, as after a lone '?', is an input mistake.
		if (processes[i].isEmpty()) {
			mistakeFound = true;
			return null;
		}
		int z = 0;
		// The scan for '.' stops with an error on '$', '=', '?', '|' or '+', or on reaching the
		// last character, so "a.B" passes and "aB" fails.
		while (processes[i].charAt(z)!='.'){
			if (z==processes[i].length()-1 || processes[i].charAt(z)=='$' || processes[i].charAt(z)=='=' || processes[i].charAt(z)=='?' || processes[i].charAt(z)=='|' || processes[i].charAt(z)=='+') {
				mistakeFound = true;
				break;
			}
			z++;
		}
		if (!mistakeFound) {
			String action = processes[i].substring(0, z);
			// Drops the action and its '.', so the target name is next for parseMProcess.
			processes[i] = processes[i].substring(z+1);
			z = 0;
			Process target = parseMProcess(i);
			if (!mistakeFound) {
				Transition transition = new Transition(action, target);
				if (isMayTransition) {
					transition.setType(TypeOfTransition.MAY);
				} else {
					transition.setType(TypeOfTransition.MUST);					
				}
				return transition;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Returns null after an input error.
	 */
	public BMTS getMTS() {
		return mts == null ? null : mts.getCopy();
	}
	
}
