/*
 * Writes a BMTS as text, one line per process, each line ending in \r\n. A process whose
 * getSetOfTransitions is empty is written as its name alone, without '='. Any other process goes
 * through exploreProcess, which writes the head, then '=', then the transitions in a layout chosen
 * by runtime type: DProcess, MProcess or otherwise. Every process reference passes through
 * writeProcess, so the compatible flag changes every name written, both heads and targets.
 */
package IO;

import dataStructure.BMTS;
import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MProcess;
import dataStructure.Process;
import dataStructure.SetOfTransitions;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.Collection;
import java.util.Iterator;

public class BMTSOutput {

	private Collection<Process> processes;
	private String textVersion;
	private boolean compatible;
	
	public BMTSOutput(BMTS bmts, boolean compatible) {
		this.compatible = compatible;
		processes = bmts.getProcesses();
		textVersion = "";
		for (Process currentProcess : processes) {
			if (!(currentProcess.getSetOfTransitions().isEmpty())) {
				textVersion+=this.exploreProcess(currentProcess) + "\r\n";
			} else {
				textVersion+=writeProcess(currentProcess) + "\r\n";
			}
		}
	}
	
	/**
	 * DProcess layout puts disjunctive groups first, then may-only transitions, then must
	 * transitions, with '+' between any two items across all three lists. One group and one must
	 * transition give "$0={a.$1|b.$2}+c.$3".
	 */
	private String exploreProcess(Process currentProcess) {
		String output = writeProcess(currentProcess);
		if (currentProcess instanceof DProcess) {
			output+="=";
			Collection<DisjunctiveTransition> disjunctiveTransitions = ((DProcess) currentProcess).getDisjunctiveTransitions();
			Iterator<DisjunctiveTransition> dIterator = disjunctiveTransitions.iterator();
			for (int i=0; i<disjunctiveTransitions.size(); i++) {
				output+="{";
				output+=writeDisjunctiveTransition(dIterator.next());
				output+="}";
				// A '+' follows a group unless it is the last group and both transition lists are
				// empty, so no trailing '+' is written.
				if (i+1!=disjunctiveTransitions.size() || !(((DProcess) currentProcess).getMayOnlyTransitions().isEmpty()) || !(((DProcess) currentProcess).getMustTransitions().isEmpty())) {
					output+="+";
				}
			}
			
			Collection<Transition> transitions = ((DProcess) currentProcess).getMayOnlyTransitions();
			Iterator<Transition> iterator = transitions.iterator();		
			// The index loop drives the iterator so the last element can be recognised; the size
			// is read again on each pass.
			for (int i=0 ; i<((DProcess) currentProcess).getMayOnlyTransitions().size(); i++) {
				output+=writeTransition(iterator.next());
				if (i+1!=((DProcess) currentProcess).getMayOnlyTransitions().size() || !(((DProcess) currentProcess).getMustTransitions().isEmpty())) {
					output+="+";
				}
			}
			
			transitions = ((DProcess) currentProcess).getMustTransitions();
			iterator = transitions.iterator();		
			for (int i=0 ; i<((DProcess) currentProcess).getMustTransitions().size(); i++) {
				output+=writeTransition(iterator.next());
				if (i+1!=((DProcess) currentProcess).getMustTransitions().size()) {
					output+="+";
				}
			}
			return output;
		} 
		// MProcess layout is the DProcess layout without groups: may-only transitions first, then
		// must transitions.
		if (currentProcess instanceof MProcess) {
			output+="=";
			Collection<Transition> transitions = ((MProcess) currentProcess).getMayOnlyTransitions();
			Iterator<Transition> iterator = transitions.iterator();		
			for (int i=0 ; i<((MProcess) currentProcess).getMayOnlyTransitions().size(); i++) {
				output+=writeTransition(iterator.next());
				if (i+1!=((MProcess) currentProcess).getMayOnlyTransitions().size() || !(((MProcess) currentProcess).getMustTransitions().isEmpty())) {
					output+="+";
				}
			}
			
			transitions = ((MProcess) currentProcess).getMustTransitions();
			iterator = transitions.iterator();		
			for (int i=0 ; i<((MProcess) currentProcess).getMustTransitions().size(); i++) {
				output+=writeTransition(iterator.next());
				if (i+1!=((MProcess) currentProcess).getMustTransitions().size()) {
					output+="+";
				}
			}
			return output;
		}
		// Any other process is written as its sets of transitions in braces, with '+' inside and
		// between sets, for example "$0={a.$1+b.$2}+{c.$3}". This is the shape that BMTSInput
		// reads.
		output+="=";
		Collection<SetOfTransitions> transitions = currentProcess.getSetOfTransitions();
		Iterator<SetOfTransitions> dIterator = transitions.iterator();
		for (int i=0; i<transitions.size(); i++) {
			output+="{";
			output+=writeSetOfTransitions(dIterator.next());
			output+="}";
			if (i+1!=transitions.size()) {
				output+="+";
			}
		}
		return output;
	}

	private String writeSetOfTransitions(SetOfTransitions currentSetOfTransitions) {
		String output = "";
		Iterator<Transition> iterator = currentSetOfTransitions.getTransitions().iterator();	
		for (int i=0 ; i<currentSetOfTransitions.getTransitions().size(); i++) {
			output+=writeTransition(iterator.next());
			if (i+1!=currentSetOfTransitions.getTransitions().size()) {
				output+="+";
			}
		}
		return output;
	}
	
	/**
	 * Members of a disjunctive group are joined by '|' instead of '+'.
	 */
	private String writeDisjunctiveTransition(DisjunctiveTransition currentTransition) {
		String output = "";
		Iterator<Transition> iterator = currentTransition.getTransitions().iterator();	
		for (int i=0 ; i<currentTransition.getTransitions().size(); i++) {
			output+=writeTransition(iterator.next());	
			if (i+1!=currentTransition.getTransitions().size()) {
				output+="|";
			}
		}
		return output;
	}

	/**
	 * With compatible set, name "A" and ID 2 give "PA_2"; otherwise only "$2" is written, which
	 * the input classes read as ID 2 with an empty name.
	 */
	private String writeProcess(Process currentProcess) {
		String output = "";
		if (compatible) {
			output+= "P" + currentProcess.getName() + "_"  + currentProcess.getID() ;
		} else {
			output+="$" + currentProcess.getID();
		}
		return output;
	}
	
	/**
	 * A may transition gets a leading '?', as in "?a.$1"; must and other types are written without
	 * a mark, which MTSInput and DMTSInput read as MUST.
	 */
	private String writeTransition(Transition transition) {
		String output = "";
		if (transition.getType()==TypeOfTransition.MAY) {
			output+="?";
		}
		output += transition.getAction();
		output += "." + writeProcess(transition.getTarget());
		return output;
	}
	
	public String getTextVersion() {
		return textVersion;
	}
	
}
