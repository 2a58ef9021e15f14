package algorithms;

import dataStructure.BMTS;
import dataStructure.SetOfProcesses;
import dataStructure.SetOfTransitions;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.LinkedList;

/**
 * Builds a deterministic hull by subset construction. Each state is a set of original processes,
 * and per action all targets merge into one state.
 */
public class UDeterministicHull {

	/**
	 * IDs start at 0 for the initial state, and each new state takes the next one. The IDs are
	 * used for the lookup in the BMTS.
	 */
	private int processCounter;
	private int bmtsCounter;
	/**
	 * The states are worked through first in, first out, so states are explored breadth-first.
	 */
	private LinkedList<SetOfProcesses> unprocessedStates;
	private LinkedList<SetOfProcesses> processedStates;
	public BMTS uDeterministicHull;
	
	/**
	 * 
	 * @param bmtsCounter only needed for setting the name of the resulting BMTS
	 */
	public UDeterministicHull (int bmtsCounter) {
		this.bmtsCounter = bmtsCounter;
		this.unprocessedStates = new LinkedList<SetOfProcesses>();
		this.processedStates = new LinkedList<SetOfProcesses>();
	}
	
	/**
	 * builds the deterministic hull from process p
	 * @param p initial process
	 */
	public void computeDH (dataStructure.Process p) {
		
		this.uDeterministicHull = new BMTS("[" + this.bmtsCounter + "] (U-)Deterministic Hull of process " + p.getID() + " of " + p.getUnderlyingBMTS().getName());
		this.processCounter = 0;
		// States of an earlier hull belong to another BMTS.
		this.unprocessedStates.clear();
		this.processedStates.clear();
		
		//create initial state
		LinkedList<dataStructure.Process> list = new LinkedList<dataStructure.Process>();
		list.addLast(p);
		SetOfProcesses initialState = new SetOfProcesses(this.processCounter, this.uDeterministicHull, list);
		this.processCounter++;
		this.unprocessedStates.addLast(initialState); //add initial state to unprocessedStates
		
		while (!this.unprocessedStates.isEmpty()) {
			
			//move first element of unprocessedStates to processedStates
			SetOfProcesses toExplore = this.unprocessedStates.removeFirst();
			this.processedStates.addLast(toExplore);
			
			//add it to the BMTS
			if (this.uDeterministicHull.getProcess(toExplore.getID()) == null) {
				this.uDeterministicHull.addProcess(toExplore);
			}
			
			//for every set-of-transitions explore the targets, and store all new SetOfProcesses to unprocessedStates
			LinkedList<SetOfTransitions> setsOfTransitions = new LinkedList<SetOfTransitions>();
			
			for (dataStructure.Process originalProcess: toExplore.getProcesses()) {
				
				// Every set of transitions of every member process yields one set of transitions
				// in the new state.
				for (SetOfTransitions currentSet: originalProcess.getSetOfTransitions()) {
					
					SetOfTransitions transitionsToAdd = new SetOfTransitions();
					
					for (String action: currentSet.getActions()) {
						
						LinkedList<dataStructure.Process> targets = new LinkedList<dataStructure.Process>();
						for (Transition currentTran: currentSet.getTransitions(action)) {
							// Duplicate targets are dropped so that the size check in isEqual
							// compares real set sizes. For example, a to p1, p1 and p2 gives the
							// targets {p1, p2}.
							if (targets.contains(currentTran.getTarget()) == false) {
								targets.add(currentTran.getTarget());
							}
						}
												
						boolean alreadyProcessed = false;
						boolean alreadyUnprocessed = false;
						
						// An existing state with the same target set is reused, first among
						// processed and then among unprocessed states. This keeps each set as a
						// single state.
						for (SetOfProcesses currentSetOfProcesses: this.processedStates) {
							if (currentSetOfProcesses.isEqual(targets)) {
								alreadyProcessed = true;
								// All transitions of the hull are created as BOOLEAN.
								transitionsToAdd.addTransition(new Transition(action, currentSetOfProcesses, TypeOfTransition.BOOLEAN));
								break;
								
							}
						}
						
						if (alreadyProcessed == false) {
							for (SetOfProcesses currentSetOfProcesses: this.unprocessedStates) {
								if (currentSetOfProcesses.isEqual(targets)) {
									alreadyUnprocessed = true;
									transitionsToAdd.addTransition(new Transition(action, currentSetOfProcesses, TypeOfTransition.BOOLEAN));
									break;
								}
							}
						}
						
						if (alreadyProcessed == false & alreadyUnprocessed == false) {
							
							//create new SetOfProcesses and add it
							SetOfProcesses targetSetOfProcesses = new SetOfProcesses(this.processCounter++, this.uDeterministicHull, targets);
							this.unprocessedStates.add(targetSetOfProcesses);
							this.uDeterministicHull.addProcess(targetSetOfProcesses);
							
							transitionsToAdd.addTransition(new Transition(action, targetSetOfProcesses, TypeOfTransition.BOOLEAN));
							
						}
					}				
					
					setsOfTransitions.add(transitionsToAdd);
					
				}
			}
			
			//add the constructed set of transitions to the SetOfProcesses
			for (SetOfTransitions setOfTransitions: setsOfTransitions) {
				toExplore.addSetOfTransitions(setOfTransitions);
			}
			
		}
	}
	
	public BMTS getDeterministicHull () {
		return this.uDeterministicHull;
	}
	
}
