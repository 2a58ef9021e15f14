package algorithms;

import dataStructure.BMTS;
import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.MProcess;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.SetOfTransitions;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.ArrayList;
import java.util.Collection;

public class Composition {
	private int processCounter, bmtsCounter;
	private BMTS composition;
	String[] synchronizingAlphabet;

	/**
	 * bmtsCounter only prefixes the composed name, as in "[4] Composition of ...".
	 */
	public Composition(String[] synchronizingAlphabet, int bmtsCounter) {
		this.bmtsCounter = bmtsCounter;
		this.synchronizingAlphabet = synchronizingAlphabet;
		processCounter = 0;
	}

	/**
	 * Creates a SetOfTransitions of the composition from a SetOfTransitions of
	 * the left process and one of the right process, pairing the transitions
	 * with equal actions.
	 *
	 * @param set1
	 *            A SetOfTransitions of the left process
	 * @param set2
	 *            A SetOfTransitions of the right process
	 * @return the SetOfTransitions of the composition, empty if one of the
	 *         given sets is empty
	 */
	private SetOfTransitions composeSetOfTransitions(SetOfTransitions set1,
			SetOfTransitions set2) {
		SetOfTransitions setToReturn = new SetOfTransitions();
		// An empty set on either side yields an empty set rather than none, so the pair still
		// contributes one set.
		if (set1.getSize() != 0 && set2.getSize() != 0) {
			for (Transition tran1 : set1.getTransitions()) {
				for (Transition tran2 : set2.getTransitions()) {
					// The target lookup repeats the ID formula, taking N from the right target's
					// BMTS, and reads the composition field, so this must only run after the
					// composed processes have been added.
					if (tran1.getAction().equals(tran2.getAction()))
						setToReturn
								.addTransition(new Transition(
										tran1.getAction(),
										composition.getProcess(tran1.getTarget().getID()
														* tran2.getTarget().getUnderlyingBMTS()
																.getNumberOfProcesses()
														+ tran2.getTarget().getID())));
				}
			}
			return setToReturn;
		}
		return new SetOfTransitions();
	}

	/**
	 * Creates a collection of SetsOfTransition which represents all the
	 * SetsOfTransitions of the composition for a couple of left and right
	 * process.
	 *
	 * @param setOfSets1
	 *            All the SetsOfTransition of the left process in the composition
	 * @param setOfSets2
	 *            All the SetsOfTransition of the right process in the
	 *            composition
	 * @return A collection of SetsOfTransitions of the composition
	 */
	private Collection<SetOfTransitions> composeSetsOfTransitions(
			Collection<SetOfTransitions> setOfSets1,
			Collection<SetOfTransitions> setOfSets2) {
		Collection<SetOfTransitions> setToReturn = new ArrayList<SetOfTransitions>();
		if (setOfSets1.isEmpty() || setOfSets2.isEmpty())
			return setToReturn;
		else {
			for (SetOfTransitions set1 : setOfSets1) {
				for (SetOfTransitions set2 : setOfSets2) {
					// Every left set is paired with every right set, so 2 and 3 sets give 6
					// composed sets. If either side has none, the composed process gets none.
					setToReturn.add(composeSetOfTransitions(set1, set2));
				}
			}
			return setToReturn;
		}
	}

	/**
	 * @return The composition of the two processes
	 */
	public BMTS getComposition() {
		return composition;
	}

	/**
	 * Main method, computes the composition of two processes. Processes of
	 * different kinds are first taken in a common representation. The result
	 * is available using the getComposition method.
	 *
	 * @param process1
	 *            The left process
	 * @param process2
	 *            The right process
	 */
	public void computeComposition(Process process1, Process process2) {
		// Processes of differing kinds are brought to a common kind before composing: a DMTS with
		// an MTS goes to DMTS, and anything with a plain BMTS goes to BMTS. The converted process
		// is looked up by the original ID, so conversions must keep IDs.
		if (process1 instanceof DProcess) {
			if (process2 instanceof DProcess) {
				computeDMTSComposition((DProcess) process1, (DProcess) process2);
			} else {
				if (process2 instanceof MProcess) {
					DMTS rightDMTS = ((MTS) process2.getUnderlyingBMTS())
							.getDMTS();
					DProcess rightProcess = (DProcess) rightDMTS.getProcess(
							 process2
									.getID());
					computeDMTSComposition((DProcess) process1, rightProcess);
				} else {
					BMTS leftBMTS = ((DMTS) process1.getUnderlyingBMTS())
							.getBMTS();
					Process leftProcess = leftBMTS.getProcess(process1.getID());
					computeBMTSComposition(leftProcess, process2);
				}
			}
		}
		else if (process1 instanceof MProcess) {
			if (process2 instanceof DProcess) {
				DMTS leftDMTS = ((MTS) process1.getUnderlyingBMTS())
						.getDMTS();
				DProcess leftProcess = (DProcess) leftDMTS
						.getProcess( process1.getID());
				computeDMTSComposition(leftProcess, (DProcess) process2);
			} else {
				if (process2 instanceof MProcess) {
					computeMTSComposition((MProcess) process1, (MProcess) process2);
				} else {
					BMTS leftBMTS = ((MTS) process1.getUnderlyingBMTS())
							.getBMTS();
					Process leftProcess = leftBMTS.getProcess(process1.getID());
					computeBMTSComposition(leftProcess, process2);
				}
			}
		}
		else {
			if (process2 instanceof DProcess) {
				BMTS rightBMTS = ((DMTS) process2.getUnderlyingBMTS())
						.getBMTS();
				Process rightProcess = rightBMTS.getProcess(process2
						.getID());
				computeBMTSComposition(process1, rightProcess);
			}else {
				if (process2 instanceof MProcess) {
					BMTS rightBMTS = ((MTS) process2.getUnderlyingBMTS())
							.getBMTS();
					Process rightProcess = rightBMTS.getProcess(process2
							.getID());
					computeBMTSComposition(process1, rightProcess);
				}
				else {
					computeBMTSComposition(process1, process2);
				}
			}
		}
	}

	/**
	 * Computes the composition of two BMTSs, the resulting BMTS is available
	 * using the getComposition method.
	 *
	 * @param process1
	 *            The left process
	 * @param process2
	 *            The right process
	 */
	public void computeBMTSComposition(Process process1, Process process2) {
		// composition is replaced on each call, so an earlier result is kept only if the caller
		// already took it via getComposition.
		composition = new BMTS("[" + bmtsCounter + "]"
				+ " Composition of " + process1.getExtendedName() + " and " + process2.getExtendedName());
		for (Process currentProcess1 : process1.getUnderlyingBMTS()
				.getProcesses()) {
			for (Process currentProcess2 : process2.getUnderlyingBMTS()
					.getProcesses()) {
				// The composed ID is leftID * N + rightID, where N is the number of processes in
				// the right BMTS. With N = 3, left 2 and right 1 give 7. IDs stay distinct only
				// while right IDs lie in 0..N-1, and every lookup below must use this same
				// formula.
				composition
						.addProcess(new Process(
								currentProcess1.getID()
										* process2.getUnderlyingBMTS()
												.getNumberOfProcesses()
										+ currentProcess2.getID(),
								composition, "(" + currentProcess1.toString() + "," + currentProcess2.toString()
										+ ")","(" + currentProcess1.toString() + "," + currentProcess2.toString()
										+ ")"));
			}
		}
		// Transitions are added in a second pass because a target can be any pair, so all composed
		// processes must already exist in composition.
		for (Process currentProcess1 : process1.getUnderlyingBMTS()
				.getProcesses()) {
			for (Process currentProcess2 : process2.getUnderlyingBMTS()
					.getProcesses()) {
				Collection<SetOfTransitions> setsToAdd = composeSetsOfTransitions(
						currentProcess1.getSetOfTransitions(),
						currentProcess2.getSetOfTransitions());
				Process processToProcess = composition
						.getProcess(currentProcess1.getID()
								* process2.getUnderlyingBMTS()
										.getNumberOfProcesses()
								+ currentProcess2.getID());
				for (SetOfTransitions setToAdd : setsToAdd) {
					processToProcess.addSetOfTransitions(setToAdd);
				}
			}
		}
	}

	/**
	 * Computes the composition of two MTSs, the resulting MTS is available
	 * using the getComposition method.
	 *
	 * @param process1
	 *            The left process
	 * @param process2
	 *            The right process
	 */
	public void computeMTSComposition(MProcess process1, MProcess process2) {
		composition = new MTS("[" + bmtsCounter + "]"
				+ " Composition of " + process1.getExtendedName() + " and " + process2.getExtendedName());
		for (Process currentProcess1 : process1.getUnderlyingBMTS()
				.getProcesses()) {
			for (Process currentProcess2 : process2.getUnderlyingBMTS()
					.getProcesses()) {
				composition
						.addProcess(new MProcess(
								currentProcess1.getID()
										* process2.getUnderlyingBMTS()
												.getNumberOfProcesses()
										+ currentProcess2.getID(), composition, "(" + currentProcess1.toString() + "," + currentProcess2.toString()
										+ ")","(" + currentProcess1.toString() + "," + currentProcess2.toString()
										+ ")"));
			}
		}
		for (Process currentProcess1 : process1.getUnderlyingBMTS().getProcesses()) {
			for (Process currentProcess2 : process2.getUnderlyingBMTS().getProcesses()) {
				MProcess currentProcess = (MProcess) composition.getProcess(currentProcess1.getID()
						* process2.getUnderlyingBMTS().getNumberOfProcesses() + currentProcess2.getID());
				// Only left actions are visited, and right transitions are fetched by that action,
				// so an action present on one side alone gives no transition.
				for (Transition currentLeftTran : ((MProcess) currentProcess1).getMayTransitions()) {
					String action = currentLeftTran.getAction();
					for (Transition currentRightTran : ((MProcess) currentProcess2)
							.getMayTransitions(action)) {
						MProcess targetProcess = (MProcess) composition.getProcess(currentLeftTran
								.getTarget().getID()
								* process2.getUnderlyingBMTS()
										.getNumberOfProcesses()
								+ currentRightTran.getTarget().getID());
						// A pair synchronizing on the same action becomes must only when both
						// sides are must; a may on either side makes it may.
						if (currentRightTran.getType().equals(
								TypeOfTransition.MUST)
								&& currentLeftTran.getType().equals(
										TypeOfTransition.MUST))
							currentProcess.addMustTransition(new Transition(
									action, targetProcess, TypeOfTransition.MUST));
						else
							currentProcess.addMayTransition(new Transition(action,
									targetProcess, TypeOfTransition.MAY));
					}
				}
			}
		}
	}

	/**
	 * Computes the composition of two DMTSs through their underlying BMTSs,
	 * the resulting BMTS is available using the getComposition method.
	 *
	 * @param process1
	 *            The left process
	 * @param process2
	 *            The right process
	 */
	public void computeDMTSComposition(DProcess process1, DProcess process2) {
		// The DMTSs are composed through their BMTS forms, so the result is a plain BMTS, not a
		// DMTS.
		BMTS tempLeftBMTS = ((DMTS) process1.getUnderlyingBMTS()).getBMTS();
		BMTS tempRightBMTS = ((DMTS) process2.getUnderlyingBMTS()).getBMTS();
		computeBMTSComposition(tempLeftBMTS.getProcess(process1.getID()),
				tempRightBMTS.getProcess(process2.getID()));
	}

}
