/*
 * Holds a modal transition system in which each process splits its outgoing transitions into
 * may-only and must transitions. These live on MProcess objects and, through the Process base, as
 * sets of allowed transitions. An MTS can be built from a BMTS that passes isMTS. It converts to a
 * BMTS by expanding each process's must and may-only transitions into every allowed set, or to a
 * DMTS by re-adding those transitions on DProcess objects. Each conversion first creates all
 * processes by ID and then resolves transition targets by ID in a second pass. getCopy renumbers
 * processes, and removeProcess drops every transition into the removed process.
 */
package dataStructure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

public class MTS extends BMTS {

	public MTS(String name) {
		super(name);
	}

	/**
	 * Builds a modal copy of bmts that keeps each process's ID, name and display name, and
	 * reclassifies every transition as may or must from the source's sets of transitions.
	 */
	public MTS(String name, BMTS bmts) {
		super(name);
		// A non-modal source only triggers a message dialog, so the new MTS is left with no
		// processes.
		if (!bmts.isMTS()) {
			JOptionPane.showMessageDialog(null, "Original Process is not Modal");
		} else {
			// Every process must exist before any transition is added, because the second pass
			// looks up each target by ID with this.getProcess.
			for (Process currentProcess : bmts.getProcesses())
				this.addProcess(new MProcess(currentProcess.getID(), this,
						currentProcess.getName(), currentProcess.getDisplayName()));
			for (Process currentProcess : this.getProcesses()) {
				Process originalProcess = bmts.getProcess(currentProcess
						.getID());
				for (Transition currentTran : originalProcess
						.getOverallTransitions()) {
					Transition tranToAdd = new Transition(
							currentTran.getAction(),
							this.getProcess(currentTran.getTarget().getID()));
					// isMayTransition is checked first, so a transition that passes both tests is
					// stored as may. For example, that happens in a process whose overall
					// transitions are non-empty but which has no sets.
					if (originalProcess.isMayTransition(currentTran)) {
						tranToAdd.setType(TypeOfTransition.MAY);
						currentProcess.addMayTransition(tranToAdd);
					} else {
						tranToAdd.setType(TypeOfTransition.MUST);
						currentProcess.addMustTransition(tranToAdd);
					}
				}
			}
		}
	}

	/**
	 * Unlike getBMTS(String), the new processes here get only their IDs, not the name or display
	 * name.
	 */
	public BMTS getBMTS() {
		BMTS toReturn = new BMTS("BMTS version of " + this.getName());
		for (Process currentProcess : this.getProcesses())
			toReturn.addProcess(new Process(currentProcess.getID(), toReturn));
		for (Process currentProcess : toReturn.getProcesses()) {
			MProcess originalProcess = (MProcess) this.getProcess(currentProcess
					.getID());
			// BuildConvexSet expands the transitions into every allowed set. For example, must {a}
			// with may-only {b, c} gives {a}, {a,b}, {a,c} and {a,b,c}.
			for (SetOfTransitions currentSet : currentProcess.BuildConvexSet(
					originalProcess.getMustTransitions(),
					originalProcess.getMayOnlyTransitions())) {
				SetOfTransitions newSet = new SetOfTransitions();
				// Each transition is rebuilt so that its target is the process of toReturn with
				// the same ID, not the process of this MTS.
				for (Transition currentTran : currentSet.getTransitions())
					newSet.addTransition(new Transition(currentTran.getAction(),
							toReturn.getProcess(currentTran.getTarget().getID())));
				// addSetOfTransitions skips a set equal to one already stored and records new
				// transitions in the overall list and the graph.
				currentProcess.addSetOfTransitions(newSet);
			}
		}
		return toReturn;
	}

	/**
	 * Creates one DProcess per ID, then re-adds the may-only transitions before the must
	 * transitions of the matching MProcess.
	 */
	public DMTS getDMTS(String name) {
		DMTS toReturn = new DMTS(name);
		for (Process currentProcess : this.getProcesses())
			toReturn.addProcess(new DProcess(currentProcess.getID(), toReturn));
		for (Process currentProcess : toReturn.getProcesses()) {
			DProcess process = (DProcess) currentProcess;
			MProcess originalProcess = (MProcess) this.getProcess(currentProcess
					.getID());
			// The original Transition objects are handed over as they are, whereas the BMTS
			// conversions build new Transition objects against the new processes.
			for (Transition mayTran : originalProcess.getMayOnlyTransitions())
				process.addMayTransition(mayTran);
			for (Transition mustTran : originalProcess.getMustTransitions())
				process.addMustTransition(mustTran);
		}
		return toReturn;
	}

	public DMTS getDMTS() {
		return this.getDMTS("DMTS version of " + this.getName());
	}

	public BMTS getBMTS(String name) {
		BMTS toReturn = new BMTS(name);
		// Same expansion as getBMTS(), but the new processes also keep the name and display name.
		for (Process currentProcess : this.getProcesses())
			toReturn.addProcess(new Process(currentProcess.getID(), toReturn,
					currentProcess.getName(), currentProcess.getDisplayName()));
		for (Process currentProcess : toReturn.getProcesses()) {
			MProcess originalProcess = (MProcess) this.getProcess(currentProcess
					.getID());
			for (SetOfTransitions currentSet : currentProcess.BuildConvexSet(
					originalProcess.getMustTransitions(),
					originalProcess.getMayOnlyTransitions())) {
				SetOfTransitions newSet = new SetOfTransitions();
				for (Transition currentTran : currentSet.getTransitions())
					newSet.addTransition(new Transition(currentTran.getAction(),
							toReturn.getProcess(currentTran.getTarget().getID())));
				currentProcess.addSetOfTransitions(newSet);
			}
		}
		return toReturn;
	}
	
	@Override
	public MTS getCopy(String newName) {
		MTS copy = new MTS(newName);// create to return
		Collection<PairOfProcesses> pairs = new ArrayList<PairOfProcesses>();// original/new process pairs
		List<Integer> IDlist;
		int processCounter = 0;
		IDlist = new ArrayList<Integer>();
		for (Process originalProcess : this.getProcesses())
			IDlist.add(originalProcess.getID());
		// Sorting the IDs makes the renumbering follow ID order. For example, originals {7, 2, 5}
		// become 2→0, 5→1 and 7→2.
		Collections.sort(IDlist);
		for (Integer currentID : IDlist) {
			MProcess originalProcess = (MProcess) this.getProcess(currentID);
			// create new process for return object with a sequential id
			MProcess newProcess = new MProcess(processCounter++, copy,
					originalProcess.getName(), originalProcess.getDisplayName());
			pairs.add(new PairOfProcesses(originalProcess, newProcess));
			copy.addProcess(newProcess);
			// The inconsistency flag is carried over before any transition is added to the copy.
			if (!originalProcess.isConsistent())
				newProcess.setInconsistent();
		}
		for (Process tempnewProcess : copy.getProcesses()) {
			MProcess newProcess = (MProcess) tempnewProcess;
			MProcess originalProcess = null;
			// Process.equals compares IDs, so this finds the original whose paired new process has
			// newProcess's ID. The same lookup below maps each target to its new process.
			for (PairOfProcesses currentPair : pairs) {
				if (currentPair.getSecondProcess().equals(newProcess))
					originalProcess = (MProcess) currentPair.getFirstProcess();
			}
			// May-only transitions are re-added with addMayTransition and must transitions with
			// addMustTransition, which rebuilds the copy's sets from scratch.
			for (Transition currentTran : originalProcess.getMayOnlyTransitions()) {
				MProcess newTarget = null;
				for (PairOfProcesses currentPair : pairs) {
					if ((currentPair.getFirstProcess()).equals(currentTran
							.getTarget()))
						newTarget = (MProcess) currentPair.getSecondProcess();
				}
				Transition newTran = new Transition(currentTran.getAction(),
						newTarget, currentTran.getType());
				newProcess.addMayTransition(newTran);
			}
			for (Transition currentTran : originalProcess.getMustTransitions()) {
				MProcess newTarget = null;
				for (PairOfProcesses currentPair : pairs) {
					if ((currentPair.getFirstProcess()).equals(currentTran
							.getTarget()))
						newTarget = (MProcess) currentPair.getSecondProcess();
				}
				Transition newTran = new Transition(currentTran.getAction(),
						newTarget, currentTran.getType());
				newProcess.addMustTransition(newTran);
			}
		}
		return copy;
	}
	
	@Override
	public MTS getCopy() {
		return getCopy(this.getName());
	}
	
	@Override
	public boolean removeProcess(Process process) {
		// Only MProcess gets the modal clean-up. Other processes fall through to the BMTS removal.
		if (process instanceof MProcess) {
			MProcess mprocess = (MProcess) process;
			// The outgoing transitions are copied first, because removeTransition changes the live
			// collection that getOverallTransitions returns.
			Collection<Transition> tranToRemove = new ArrayList<Transition>();
			for (Transition transition : mprocess.getOverallTransitions())
				tranToRemove.add(transition);
			for (Transition transition : tranToRemove)
				mprocess.removeTransition(transition);
			tranToRemove.clear();
			// Incoming transitions are matched by target ID across all processes, the removed one
			// included, with may-only transitions handled before must transitions.
			for (Process currentProcess : this.getProcesses()) {
				MProcess currentMProcess = (MProcess) currentProcess;
				for (Transition currentTransition : currentMProcess
						.getMayOnlyTransitions())
					if (currentTransition.getTarget().getID() == mprocess.getID())
						tranToRemove.add(currentTransition);
				for (Transition currentTransition : tranToRemove)
					currentMProcess.removeTransition(currentTransition);
				tranToRemove.clear();
				for (Transition currentTransition : currentMProcess
						.getMustTransitions())
					if (currentTransition.getTarget().getID() == mprocess.getID())
						tranToRemove.add(currentTransition);
				// Losing any must transition into the removed process marks the source process
				// inconsistent.
				if (!tranToRemove.isEmpty())
					currentMProcess.setInconsistent();
				for (Transition currentTransition : tranToRemove)
					currentMProcess.removeTransition(currentTransition);
				tranToRemove.clear();
			}
			// The graph node is removed only after all transitions touching it are gone.
			this.getGraph().removeGProcess(mprocess);
			return this.localRemoveProcess(mprocess);
		} else
			return super.removeProcess(process);
	}
}
