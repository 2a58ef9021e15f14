/*
 * Parses a DMTS from lines separated by \r\n into DProcess objects, and keeps null after any
 * error. After the head process, each item on a line is either a brace group, read as one
 * disjunctive transition, or a single transition. A single transition is added to the may or the
 * must list depending on a leading '?'. parseDProcess and parseTransition share the current line
 * in processes[i] and cut consumed text from its front, and parseTransition calls parseDProcess
 * for every target. A process is reused when its name or ID has been seen before.
 */
package IO;

import dataStructure.BMTS;
import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.Process;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.LinkedList;

import javax.swing.JOptionPane;

public class DMTSInput {

	private String[] processes;
	private boolean compatible;
	private BMTS bmts;
	private DMTS dmts;
	private int processCounter;
	private boolean mistakeFound;
	
	public DMTSInput(String mtsName, String textVersion, boolean compatible) {
		dmts = new DMTS(mtsName);
		this.compatible = compatible;
		processCounter = 0;
		mistakeFound = false;
		
		processes = textVersion.split("\r\n");
		for (int i=0; i<processes.length && !mistakeFound; i++) {
			processes[i] = processes[i].trim();
			processes[i] = processes[i].replaceAll(" ", "");
			DProcess currentProcess = parseDProcess(i);
			if (!mistakeFound) {
				dmts.addProcess(currentProcess);
				
				// Each pass reads one item until the line is used up. For "A=?a.B+{b.C|c.D}", the
				// first pass adds a may transition to B and leaves "{b.C|c.D}", and the second
				// pass reads a group of two.
				while (!processes[i].isEmpty()) {
					if (processes[i].charAt(0)=='{') {
						processes[i] = processes[i].substring(1);
						LinkedList<Transition> transitions = new LinkedList<Transition>();
						while (!processes[i].startsWith("}")) {
							Transition tempTrans = parseTransition(i);
							if (mistakeFound) {
								break;
							}
							// Group members are always set to MUST, even when written with '?'.
							tempTrans.setType(TypeOfTransition.MUST);
							transitions.add(tempTrans);
						}
						if (mistakeFound) {
							break;
						}
						// Skips the "}" and the separator after it; a closing brace at the very
						// end empties the line.
						if (processes[i].length()>2) {
							processes[i] = processes[i].substring(2);
						} else {
							processes[i] = "";
						}
						// Each group becomes one DisjunctiveTransition belonging to this DMTS.
						currentProcess.addDisjunctiveTransition(new DisjunctiveTransition(dmts, transitions));
					} else {	
						Transition transition = parseTransition(i);
						// An error ends the parsing, and dmts becomes null below.
						if (mistakeFound) {
							break;
						}
						// Outside braces the '?' prefix decides which list the transition joins.
						if(transition.getType() == TypeOfTransition.MAY) {
							currentProcess.addMayTransition(transition);
						} else {
							currentProcess.addMustTransition(transition);
						}
					}
				}
			}
		}	
		if (mistakeFound) {
			dmts = null;
			JOptionPane.showMessageDialog(null, "No DMTS generated! There was an error in the input!");
		}
	}
	
	/**
	 * Reads a process name or name$ID from the front of the line and consumes one following '=',
	 * '+' or '|', leaving any '}' for the group loop. Returns the existing or a new DProcess, or
	 * null with mistakeFound set when the ID is not numeric.
	 */
	private DProcess parseDProcess(int i) {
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
				// The text between '$' and the next delimiter must be an integer, so "B$x" or a
				// bare "B$" fails here.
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
			DProcess currentProcess = null;
			for (Process process : dmts.getProcesses()) {
				// Every process held by the DMTS is cast to DProcess before it is compared.
				DProcess dprocess = (DProcess) process;
				if(process.getID()==processID) {
					currentProcess = dprocess;
					isAlreadyInserted = true;
					break;
				}
			}
			if (!isAlreadyInserted) {
				currentProcess = new DProcess(processID, dmts, processName);
			}
			dmts.addProcess(currentProcess);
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
		DProcess currentProcess = null;
		for (Process process : dmts.getProcesses()) {
			DProcess dprocess = (DProcess) process;
			if(processName.equals(process.getName())) {
				currentProcess = dprocess;
				isAlreadyInserted = true;
				break;
			}
		}
		if (!isAlreadyInserted) {
			// A new plain-named process takes consecutive IDs from 0 in order of first appearance.
			processID = processCounter;
			processCounter++;
			currentProcess = new DProcess(processID, dmts, processName);
		}
		dmts.addProcess(currentProcess);
		return currentProcess;
	}
	
	/**
	 * Reads "[?]action.target" and returns a transition typed MAY when it starts with '?' and MUST
	 * otherwise.
	 */
	private Transition parseTransition (int i) {
		boolean isMayTransition = processes[i].charAt(0) == '?';
		if (isMayTransition) {
			processes[i] = processes[i].substring(1);
		}
		// Nothing left, such as a lone '?' or an unclosed group, is an input mistake.
		if (processes[i].isEmpty()) {
			mistakeFound = true;
			return null;
		}
		int z = 0;
		while (processes[i].charAt(z)!='.'){
			// Rejects an action that meets '$', '=', '?', '|' or '+' before its '.', or that finds
			// no '.' before the last character. For example, "ab" fails at z = 1.
			if (z==processes[i].length()-1 || processes[i].charAt(z)=='$' || processes[i].charAt(z)=='=' || processes[i].charAt(z)=='?' || processes[i].charAt(z)=='|' || processes[i].charAt(z)=='+') {
				mistakeFound = true;
				break;
			}
			z++;
		}
		if (!mistakeFound) {
			String action = processes[i].substring(0, z);
			// Drops the action and its '.', so parseDProcess starts at the target name.
			processes[i] = processes[i].substring(z+1);
			z = 0;
			DProcess target = parseDProcess(i);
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
	public BMTS getDMTS() {
		return dmts == null ? null : dmts.getCopy();
	}
	
}
