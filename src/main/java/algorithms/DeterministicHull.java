package algorithms;

import dataStructure.BMTS;
import dataStructure.MProcess;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.SetOfProcesses;
import dataStructure.SetOfTransitions;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.LinkedList;

public class DeterministicHull {
	
	private int processCounter, bmtsCounter;
	private LinkedList<SetOfProcesses> unprocessedStates, processedStates;
	public BMTS deterministicHull;
	
	
	public DeterministicHull(int bmtsCounter)
	{
		this.bmtsCounter = bmtsCounter;
		unprocessedStates = new LinkedList<SetOfProcesses>();
		processedStates = new LinkedList<SetOfProcesses>();
	}
	
	
	/**
	 * Each hull state is a set of original processes, explored breadth-first from the set holding
	 * only the given process. Every action leads to exactly one hull state, namely the set of all
	 * its successors, so the hull is deterministic. State IDs are handed out from 0 in creation
	 * order.
	 */
	public void computeDH(Process process)
	{
		deterministicHull = new BMTS("[" + bmtsCounter + "] (B-)Deterministic Hull of process " + process.getID() + " of " + process.getUnderlyingBMTS().getName());
		// An MTS or DMTS process is taken in its BMTS form, which keeps the process IDs.
		if (process instanceof MProcess)
			process = ((MTS) process.getUnderlyingBMTS()).getBMTS().getProcess(process.getID());
		processCounter = 0;
		
		LinkedList<Process> list = new LinkedList<Process>();
		list.addLast(process);
		
		SetOfProcesses initialState = new SetOfProcesses(processCounter, deterministicHull, list);
		processCounter++;
		
		unprocessedStates.addLast(initialState);
		
		while(!unprocessedStates.isEmpty())
		{			
			SetOfProcesses toExplore = unprocessedStates.removeFirst();
			processedStates.addLast(toExplore);
			
			// The initial state is added here on first exploration, while later states are added
			// when created. This check keeps them from being added twice.
			if (deterministicHull.getProcess(toExplore.getID()) == null)
			{
				deterministicHull.addProcess(toExplore);
			}						
			
			// Stores the sets of transitions that have to be added to this set of processes,
			// one for each set of transitions of the original processes
			LinkedList<SetOfTransitions> setsOfTransitions = new LinkedList<SetOfTransitions>();
			
			LinkedList<String> outgoingActions = toExplore.getAllOutgoingActions();
			LinkedList<Transition> overallTransitions = new LinkedList<Transition>();
			
			for (String action : outgoingActions)
			{
				LinkedList<Process> targets = toExplore.getAllSuccessors(action);
				boolean alreadyProcessed = false, alreadyUnprocessed = false;;
				// Target sets are matched by content, first among explored states and then among
				// pending ones, so each set of processes gets only one hull state.
				for (SetOfProcesses currentSetOfProcesses : processedStates)
				{
					if (currentSetOfProcesses.isEqual(targets))
					{
						alreadyProcessed = true;
						overallTransitions.add(new Transition(action,currentSetOfProcesses,TypeOfTransition.BOOLEAN));
						break;
					}
				}
				
				if (!alreadyProcessed)
				{
					for (SetOfProcesses currentSetOfProcesses : unprocessedStates)
					{
						if (currentSetOfProcesses.isEqual(targets))
						{
							alreadyUnprocessed = true;
							overallTransitions.add(new Transition(action,currentSetOfProcesses,TypeOfTransition.BOOLEAN));
							break;
						}
					}
				}
				
				if (!alreadyProcessed & !alreadyUnprocessed)
				{
					SetOfProcesses targetSetOfProcesses = new SetOfProcesses(processCounter++, deterministicHull, targets);
					unprocessedStates.add(targetSetOfProcesses);
					deterministicHull.addProcess(targetSetOfProcesses);
					overallTransitions.add(new Transition(action, targetSetOfProcesses, TypeOfTransition.BOOLEAN));
				}
			}
			
			// This is done for each original process in the set
			for (Process originalProcess : toExplore.getProcesses())
			{
				// Each set of transitions has to be checked for changes
				for (SetOfTransitions currentSet : originalProcess.getSetOfTransitions())
				{
					// Each set of transitions of each original process yields one set in the hull,
					// holding the hull transitions for the same actions.
					SetOfTransitions setToAdd = new SetOfTransitions();
					// For each action, its computed transition has to be added
					for (String action : currentSet.getActions())
					{
						// Look up the computed transitions with the same action
						for (Transition currentTransition : overallTransitions)
						{
							if (currentTransition.getAction().equals(action))
							{
								setToAdd.addTransition(currentTransition);
							}
						}
					}
					setsOfTransitions.add(setToAdd);
				}
			}			
			
			for (SetOfTransitions setOfTransitions : setsOfTransitions)
			{
				toExplore.addSetOfTransitions(setOfTransitions);
			}

		}
	}


	public BMTS getDeterministicHull() {
		return deterministicHull;
	} 

}
