/*
 * Parses a BMTS from text, one process per line, and keeps either the result or null after any
 * error. The constructor removes spaces from each line and reads the head process with
 * parseProcess. It then reads each brace group of transitions with parseTransition, which calls
 * parseProcess again for every target. All three work on the current line in processes[i] and cut
 * what they consume from its front, so each call starts where the previous one stopped. Processes
 * are looked up before being created, so a name or ID seen again maps to the same Process.
 */
package IO;

import dataStructure.BMTS;
import dataStructure.Process;
import dataStructure.SetOfTransitions;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.LinkedList;

import javax.swing.JOptionPane;

public class BMTSInput {

	private String[] processes;
	private boolean compatible;
	private BMTS bmts;
	/**
	 * Next ID for processes written without '$', counting 0, 1, 2 in order of first appearance.
	 */
	private int processCounter;
	private boolean mistakeFound;
	
	public BMTSInput(String bmtsName, String textVersion, boolean compatible) {
		bmts = new BMTS(bmtsName);
		this.compatible = compatible;
		processCounter = 0;
		mistakeFound = false;
		
		// Lines must end in \r\n; with bare \n line ends the whole text becomes a single line.
		processes = textVersion.split("\r\n");
		for (int i=0; i<processes.length && !mistakeFound; i++) {
			processes[i] = processes[i].trim();
			// Only plain spaces are removed, so "A = {a.B}" becomes "A={a.B}".
			processes[i] = processes[i].replaceAll(" ", "");
			Process currentProcess = parseProcess(i);
			if (mistakeFound) {
				break;
			} else {
				bmts.addProcess(currentProcess);
			}
			
			// For "A={a.B+b.C}+{c.D}" the head leaves "{a.B+b.C}+{c.D}"; the first pass reads
			// transitions a and b and stops at "}+{c.D}".
			while (!processes[i].isEmpty() && processes[i].charAt(0)=='{') {
				processes[i] = processes[i].substring(1);
				LinkedList<Transition> transitions = new LinkedList<Transition>();
				while (!mistakeFound && !processes[i].startsWith("}")) {
					transitions.add(parseTransition(i));
				}
				if (mistakeFound) {
					break;
				}
				// Drops the closing brace and the '+' after it, so "}+{c.D}" becomes "{c.D}",
				// while a final "}" leaves the line empty.
				if (processes[i].length()>2) {
					processes[i] = processes[i].substring(2);
				} else {
					processes[i] = "";
				}
				currentProcess.addSetOfTransitions(new SetOfTransitions(transitions));
			}
		}	
		// An error on any line discards the whole result, not just that line.
		if (mistakeFound) {
			bmts = null;
			JOptionPane.showMessageDialog(null, "No BMTS generated! There was an error in the input!");
		}
	}
	
	/**
	 * Reads one process token from the front of the line and consumes it together with one
	 * following '=', '+' or '|'; a '}' is left for the group loop. Returns the matching Process,
	 * creating it if new, or null with mistakeFound set when the ID is not numeric.
	 */
	private Process parseProcess(int i) {
		int z = 0;
		String processName = "";
		int processID = 0;
		
		// Only the token up to the first delimiter is checked for the '$' form, so a later
		// target's ID does not turn a plain head name into one.
		if(processes[i].split("[=+|}]", 2)[0].contains("$")) {
			while (processes[i].charAt(z)!='$') {
				z++;
			}
			// For "B$3+c.D" the name is "B", the ID text is "3", and the rest becomes "c.D".
			processName = processes[i].substring(0, z);
			processes[i] = processes[i].substring(z+1);
			
			z = 0;
			while ((z<processes[i].length()) && processes[i].charAt(z)!='=' && processes[i].charAt(z)!='+' && processes[i].charAt(z)!='|' && processes[i].charAt(z)!='}') {
				z++;
			}
			try {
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
			Process currentProcess = null;
			// In the '$' form processes are matched by ID only, so an existing process keeps the
			// name it was first given.
			for (Process process : bmts.getProcesses()) {
				if(process.getID()==processID) {
					currentProcess = process;
					isAlreadyInserted = true;
					break;
				}
			}
			if (!isAlreadyInserted) {
				currentProcess = new Process(processID, bmts, processName);
			}
			bmts.addProcess(currentProcess);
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
		Process currentProcess = null;
		// In the plain form processes are matched by name; a name not seen before takes the next
		// counter value as its ID.
		for (Process process : bmts.getProcesses()) {
			if(processName.equals(process.getName())) {
				currentProcess = process;
				isAlreadyInserted = true;
				break;
			}
		}
		if (!isAlreadyInserted) {
			processID = processCounter;
			processCounter++;
			currentProcess = new Process(processID, bmts, processName);
		}
		bmts.addProcess(currentProcess);
		return currentProcess;
	}
	
	/**
	 * Reads "action.target" from the front of the line and returns a BOOLEAN transition;
	 * parseProcess reads the target and also consumes the separator after it.
	 */
	private Transition parseTransition (int i) {
		// Nothing left, as in an unclosed group, is an input mistake.
		if (processes[i].isEmpty()) {
			mistakeFound = true;
			return null;
		}
		int z = 0;
		while (processes[i].charAt(z)!='.'){
			// The action must reach a '.' before the last character and must contain none of these
			// symbols. For example, "a+b.C" fails at '+', and "ab" fails at z = 1.
			if (z==processes[i].length()-1 || processes[i].charAt(z)=='$' || processes[i].charAt(z)=='=' || processes[i].charAt(z)=='?' || processes[i].charAt(z)=='|' || processes[i].charAt(z)=='+') {
				mistakeFound = true;
				break;
			}
			z++;
		}
		if (!mistakeFound) {
			String action = processes[i].substring(0, z);
			// Drops the action and its '.', so the target name comes next.
			processes[i] = processes[i].substring(z+1);
			z = 0;
			Process target = parseProcess(i);
			if (!mistakeFound) {
				Transition transition = new Transition(action, target, TypeOfTransition.BOOLEAN);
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
	public BMTS getBMTS() {
		return bmts == null ? null : bmts.getCopy();
	}
	
	/**
	 * The parsed BMTS itself, with the IDs as written. Returns null after an input error.
	 */
	public BMTS getBMTSWithWrittenIDs() {
		return bmts;
	}
	
}
