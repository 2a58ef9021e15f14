/*
 * Builds the conjunction of two processes as a product system whose states are pairs of states,
 * one from each operand's underlying system. computeConjunction checks the runtime kinds of both
 * processes and, when they differ, converts one or both through getDMTS or getBMTS on the
 * underlying system before running the BMTS, DMTS or MTS product. Each product first creates every
 * pair state with ID left*n+right, where n is the right system's process count, and only then adds
 * transitions, since transition targets are looked up by that ID in the new system. The result is
 * kept in the conjunction field and read back with getConjunction after a compute call.
 */
package algorithms;

import dataStructure.BMTS;
import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MProcess;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.SetOfTransitions;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.ArrayList;
import java.util.Collection;

public class Conjunction {

	/**
	 * bmtsCounter is only read as the bracketed prefix of the result system's name.
	 */
	private int processCounter, bmtsCounter;
	/**
	 * Replaced by each compute call; conjunctSetOfTransitions reads it to resolve pair states, so
	 * it must already hold the new system's states when that helper runs.
	 */
	private BMTS conjunction;
	
	public Conjunction(int bmtsCounter)
	{
		this.bmtsCounter = bmtsCounter;
		this.processCounter = 0;
	}
	
	public BMTS getConjunction()
	{
		return this.conjunction;
	}

	/**
	 * Maps every transition of a product set back to the left system by integer division of the
	 * target's pair ID by n; with n = 3 a target of ID 7 projects to left process 2. A failed
	 * lookup is only printed, and the transition is still added with a null target.
	 */
	private SetOfTransitions ProjectLeft(SetOfTransitions setToProject, BMTS bmts1, BMTS bmts2)
	{
		SetOfTransitions result = new SetOfTransitions();
		for (Transition currentTran : setToProject.getTransitions())
		{
			Process target = bmts1.getProcess(currentTran.getTarget().getID()/bmts2.getNumberOfProcesses());
			if (target == null)
			{
				System.out.println("Bug in ProjectLeft: Could not retrieve process with ID " + currentTran.getTarget().getID()/bmts2.getNumberOfProcesses());
			}
			result.addTransition(new Transition(currentTran.getAction(), target));
		}
		return result;
	}
	
	/**
	 * The right-hand counterpart of ProjectLeft, using the remainder instead; with n = 3 a target
	 * of ID 7 projects to right process 1.
	 */
	private SetOfTransitions ProjectRight(SetOfTransitions setToProject, BMTS bmts1, BMTS bmts2)
	{
		SetOfTransitions result = new SetOfTransitions();
		for (Transition currentTran : setToProject.getTransitions())
		{			
			Process target = bmts2.getProcess(currentTran.getTarget().getID()%bmts2.getNumberOfProcesses());
			if (target == null)
			{
				System.out.println("Bug in ProjectRight: Could not retrieve process with ID " + currentTran.getTarget().getID()%bmts2.getNumberOfProcesses());
			}
			result.addTransition(new Transition(currentTran.getAction(), target));
		}
		return result;
	}
	
	/**
	 * Combines one transition set of the left state with one of the right state into the product
	 * sets they allow together, returning an empty collection when the two sets cannot be
	 * combined.
	 */
	private Collection<SetOfTransitions> conjunctSetOfTransitions(SetOfTransitions set1, SetOfTransitions set2, BMTS bmts1, BMTS bmts2)
	{
		Collection<SetOfTransitions> setsToReturn = new ArrayList<SetOfTransitions>();
		// Two empty sets combine into exactly one empty set, while a single empty side has nothing
		// to match against and yields no set at all.
		if (set1.getSize() == 0 && set2.getSize() == 0)
		{
			setsToReturn.add(new SetOfTransitions());
			return setsToReturn;
		}
		if (set1.getSize() == 0 || set2.getSize() == 0)
		{
			return setsToReturn;
		}
		
		Collection<String> actions1 = set1.getActions();
		Collection<String> actions2 = set2.getActions();
	
		// Both sets must use exactly the same actions; the size test rejects a mismatch early, and
		// the two containsAll checks settle the rest.
		if (actions1.size() != actions2.size())
		{
			return setsToReturn;
		}
		
		if (!actions2.containsAll(actions1) || !actions1.containsAll(actions2))
		{
			return setsToReturn;
		}
		
		Collection<Transition> overallTransitions = new ArrayList<Transition>();
		
		for (String action : actions1)
		{
			Collection<Transition> currentTransitions1 = set1.getTransitions(action);
			Collection<Transition> currentTransitions2 = set2.getTransitions(action);
			
			for (Transition currentTran1 : currentTransitions1)
			{
				for (Transition currentTran2 : currentTransitions2)
				{
					// Every same-action pair of targets becomes a candidate product transition;
					// with left target 1, right target 2 and n = 3 the target is pair state 5.
					overallTransitions.add(new Transition(action, conjunction.getProcess(currentTran1.getTarget().getID()*bmts2.getNumberOfProcesses() + currentTran2.getTarget().getID()), TypeOfTransition.BOOLEAN));
				}
			}
		}
		
		// Candidate sets are built from all collected product transitions; the filter below keeps
		// only those that reproduce both operand sets exactly.
		Collection<SetOfTransitions> convexSet = bmts1.getProcess(0).BuildConvexSet(new ArrayList<Transition>(), overallTransitions);
	
		for (SetOfTransitions currentSet : convexSet)
		{
			// A set passes only if projecting it onto the left gives set1 and onto the right gives
			// set2, so every operand transition is covered by it and nothing beyond them is.
			if (set1.equals(ProjectLeft(currentSet,bmts1, bmts2)) && set2.equals(ProjectRight(currentSet,bmts1, bmts2)))
			{
				setsToReturn.add(currentSet);
			}
		}
		
		return setsToReturn;
	}
	
	/**
	 * Pairs every set of the left state with every set of the right state and gathers all combined
	 * sets; if either side has no sets, the result is empty.
	 */
	private Collection <SetOfTransitions> conjunctSetsOfTransitions(Collection<SetOfTransitions> setOfSets1, Collection<SetOfTransitions> setOfSets2, BMTS bmts1, BMTS bmts2)
	{
		Collection<SetOfTransitions> setToReturn = new ArrayList<SetOfTransitions>();
		
		if (setOfSets1.isEmpty() || setOfSets2.isEmpty())
		{
			return setToReturn;
		}
		
		for (SetOfTransitions set1 : setOfSets1)
		{
			for (SetOfTransitions set2 : setOfSets2)
			{
				setToReturn.addAll(this.conjunctSetOfTransitions(set1, set2, bmts1, bmts2));
			}
		}
		
		return setToReturn;
	}
	
	/**
	 * Runs in two passes so that every pair state exists before any transition refers to one.
	 */
	public void computeBMTSConjunction(Process process1, Process process2)
	{
		conjunction = new BMTS("[" + bmtsCounter + "]" + " Conjunction of " + process1.getExtendedName() + " and " + process2.getExtendedName());
		
		BMTS bmts1 = process1.getUnderlyingBMTS();
		BMTS bmts2 = process2.getUnderlyingBMTS();
		
		for (Process currentProcess1 : bmts1.getProcesses())
		{
			for (Process currentProcess2 : bmts2.getProcesses())
			{
				// The pair ID only decodes back through division and remainder when right-side IDs
				// lie in 0..n-1; with left 2, right 1 and n = 3 the ID is 7. The same "(p1,p2)"
				// string is passed as both of the two name arguments.
				conjunction.addProcess(new Process(currentProcess1.getID()*bmts2.getNumberOfProcesses() + currentProcess2.getID(), conjunction, "(" + currentProcess1.toString() + "," + currentProcess2.toString() + ")", "(" + currentProcess1.toString() + "," + currentProcess2.toString() + ")"));
			}
		}

		for (Process currentProcess1 : bmts1.getProcesses())
		{
			for (Process currentProcess2 : bmts2.getProcesses())
			{
				// Each resulting set is attached to the pair state as one more set of transitions.
				Collection<SetOfTransitions> setsToAdd = conjunctSetsOfTransitions(currentProcess1.getSetOfTransitions(), currentProcess2.getSetOfTransitions(), bmts1, bmts2);
				Process processToProcess = conjunction.getProcess(currentProcess1.getID()*bmts2.getNumberOfProcesses() + currentProcess2.getID());
				
				for (SetOfTransitions setToAdd : setsToAdd)
				{
					processToProcess.addSetOfTransitions(setToAdd);
				}
			}
		}
	}
	
	/**
	 * Both operands' systems are cast to DMTS and their processes to DProcess, so callers must
	 * convert other kinds first, as computeConjunction does.
	 */
	public void computeDMTSConjunction(Process process1, Process process2)
	{
		conjunction = new DMTS("[" + bmtsCounter + "]" + " Conjunction of " + process1.getExtendedName() + " and " + process2.getExtendedName());
		
		DMTS bmts1 = (DMTS) process1.getUnderlyingBMTS();
		DMTS bmts2 = (DMTS) process2.getUnderlyingBMTS();
		
		for (Process currentProcess1 : bmts1.getProcesses())
		{
			for (Process currentProcess2 : bmts2.getProcesses())
			{
				conjunction.addProcess(new DProcess(currentProcess1.getID()*bmts2.getNumberOfProcesses() + currentProcess2.getID(), (DMTS) conjunction, "(" + currentProcess1.toString() + "," + currentProcess2.toString() + ")", "(" + currentProcess1.toString() + "," + currentProcess2.toString() + ")"));
			}
		}

		for (Process currentProcess1 : bmts1.getProcesses())
		{
			for (Process currentProcess2 : bmts2.getProcesses())
			{
				DProcess P1 = (DProcess) currentProcess1;
				DProcess P2 = (DProcess) currentProcess2;
				
				// Source of every transition added in this iteration.
				DProcess source = (DProcess) conjunction.getProcess(P1.getID()*bmts2.getNumberOfProcesses() + P2.getID());
				
				// May-only transitions of P1 matched with any transition of P2
				for (Transition leftTran : P1.getMayOnlyTransitions())
				{	
					String action = leftTran.getAction();
					
					// Each may-only left transition pairs with every right transition on the same
					// action, whatever its type, giving one MAY transition per pair.
					for(Transition rightTran : P2.getOverallTransitions(action))
					{				
						MProcess target = (MProcess) conjunction.getProcess(leftTran.getTarget().getID()*bmts2.getNumberOfProcesses() + rightTran.getTarget().getID());
						Transition newTran = new Transition(action, target, TypeOfTransition.MAY);
						
						source.addMayTransition(newTran);
					}
				}
				
				// May-only transitions of P2 matched with any transition of P1
				for (Transition rightTran : P2.getMayOnlyTransitions())
				{
					String action = rightTran.getAction();
					
					for(Transition leftTran : P1.getOverallTransitions(action))
					{				
						MProcess target = (MProcess) conjunction.getProcess(leftTran.getTarget().getID()*bmts2.getNumberOfProcesses() + rightTran.getTarget().getID());
						Transition newTran = new Transition(action, target, TypeOfTransition.MAY);
						
						source.addMayTransition(newTran);
					}
				}
				
				// Now Must transitions on one side must be matched:
				// First, 1's must transitions vs 2's must and maybe transitions
				
				for (Transition leftTran : P1.getMustTransitions())
				{
					// Collects every pairing of this must transition with a right transition on
					// the same action, so they can be added as a single disjunction.
					ArrayList<Transition> transToAdd = new ArrayList<Transition>();
					
					boolean noMatch = true;
					String action = leftTran.getAction();

					for (Transition rightTran : P2.getOverallTransitions(action))
					{
						noMatch = false;
						DProcess target = (DProcess) conjunction.getProcess(leftTran.getTarget().getID()*bmts2.getNumberOfProcesses() + rightTran.getTarget().getID());
						transToAdd.add(new Transition(action, target, leftTran.getType()));
					}
					
					// A must transition with no partner on the other side cannot be honoured, so
					// the pair state is marked inconsistent and nothing is added.
					if (noMatch)
					{
						source.setInconsistent();
					}
					else	
					{
						// With a left must transition on a to left state 1, and right transitions
						// on a to right states 0 and 2, this adds one disjunction over pair states
						// (1,0) and (1,2).
						source.addDisjunctiveTransition(new DisjunctiveTransition(conjunction, transToAdd));
					}
				}
				
				// Then, 2's must transitions vs 1's must and maybe transitions
				for (Transition rightTran : P2.getMustTransitions())
				{
					ArrayList<Transition> transToAdd = new ArrayList<Transition>();
					
					boolean noMatch = true;
					String action = rightTran.getAction();

					for (Transition leftTran : P1.getOverallTransitions(action))
					{
						noMatch = false;
						DProcess target = (DProcess) conjunction.getProcess(leftTran.getTarget().getID()*bmts2.getNumberOfProcesses() + rightTran.getTarget().getID());
						// The new transition's type is taken from the left transition in this loop
						// too, as in the loop above.
						transToAdd.add(new Transition(action, target, leftTran.getType()));
					}
					
					if (noMatch)
					{
						source.setInconsistent();
					}
					else	
					{
						source.addDisjunctiveTransition(new DisjunctiveTransition(conjunction, transToAdd));
					}
				}
				
				// After that, deal with all disjunctive transitions of 1 and 2
				// First, 1's disjunctive transitions vs 2's transitions
				for (DisjunctiveTransition currentDisj : P1.getDisjunctiveTransitions())
				{
					// Unlike the must case, the alternatives of a whole disjunction go into one
					// new disjunction, and the state becomes inconsistent only if none of its
					// alternatives finds a partner.
					boolean noMatch = true;
					ArrayList<Transition> transToAdd = new ArrayList<Transition>();
					
					for (Transition leftTran : currentDisj.getTransitions())
					{
						String action = leftTran.getAction();

						for (Transition rightTran : P2.getOverallTransitions(action))
						{
							noMatch = false;
							DProcess target = (DProcess) conjunction.getProcess(leftTran.getTarget().getID()*bmts2.getNumberOfProcesses() + rightTran.getTarget().getID());
							transToAdd.add(new Transition(action, target, leftTran.getType()));
						}
					}
					
					if (noMatch)
					{
						source.setInconsistent();
					}
					else	
					{
						// The combined disjunction keeps every matched alternative, so a
						// disjunction whose alternatives match only in part still survives.
						source.addDisjunctiveTransition(new DisjunctiveTransition(conjunction, transToAdd));
					}
				}
				
				// Then, 2's disjunctive transitions vs 1's transitions
				for (DisjunctiveTransition currentDisj : P2.getDisjunctiveTransitions())
				{
					// The mirror of the previous loop for the right state's disjunctions, with the
					// pair ID still built as left*n+right.
					boolean noMatch = true;
					ArrayList<Transition> transToAdd = new ArrayList<Transition>();
					
					for (Transition rightTran : currentDisj.getTransitions())
					{
						String action = rightTran.getAction();

						for (Transition leftTran : P1.getOverallTransitions(action))
						{
							noMatch = false;
							DProcess target = (DProcess) conjunction.getProcess(leftTran.getTarget().getID()*bmts2.getNumberOfProcesses() + rightTran.getTarget().getID());
							transToAdd.add(new Transition(action, target, leftTran.getType()));
						}
					}
					
					if (noMatch)
					{
						source.setInconsistent();
					}
					else	
					{
						source.addDisjunctiveTransition(new DisjunctiveTransition(conjunction, transToAdd));
					}
				}
			}
		}
	}	
	
	/**
	 * Both operands' systems are cast to MTS; computeConjunction calls this only when both are
	 * deterministic MTS.
	 */
	public void computeMTSConjunction(MProcess process1, MProcess process2)
	{
		conjunction = new MTS("[" + bmtsCounter + "]" + " Conjunction of " + process1.getExtendedName() + " and " + process2.getExtendedName());
		
		MTS bmts1 = (MTS) process1.getUnderlyingBMTS();
		MTS bmts2 = (MTS) process2.getUnderlyingBMTS();
		
		for (Process currentProcess1 : bmts1.getProcesses())
		{
			for (Process currentProcess2 : bmts2.getProcesses())
			{
				conjunction.addProcess(new MProcess(currentProcess1.getID()*bmts2.getNumberOfProcesses() + currentProcess2.getID(), conjunction, "(" + currentProcess1.toString() + "," + currentProcess2.toString() + ")", "(" + currentProcess1.toString() + "," + currentProcess2.toString() + ")"));
			}
		}

		for (Process currentProcess1 : bmts1.getProcesses())
		{
			for (Process currentProcess2 : bmts2.getProcesses())
			{
				MProcess P1 = (MProcess) currentProcess1;
				MProcess P2 = (MProcess) currentProcess2;
				
				MProcess source = (MProcess) conjunction.getProcess(P1.getID()*bmts2.getNumberOfProcesses() + P2.getID());
				
				// Keeps track of which actions are outgoing on left hand side
				// Afterwards, a MUST transition of P2 whose action is not among them
				// has no match and makes the state inconsistent
				ArrayList<String> processedActions = new ArrayList<String>();
				
				// The list yields transitions of both types here, as the MUST checks on its
				// elements show.
				for (Transition leftTran : P1.getMayTransitions())
				{	
					String action = leftTran.getAction();
					// The action is recorded whether or not P2 matches it, so the right loop skips
					// every action the left side offers.
					if (!processedActions.contains(action))
					{
						processedActions.add(action);
					}
					
					boolean noMatch = true;
					
					// If P2 can also perform the action
					for(Transition rightTran : P2.getMayTransitions(action))
					{			
						noMatch = false;
						// With left target 0, right target 2 and n = 4, the target is pair state
						// 2.
						MProcess target = (MProcess) conjunction.getProcess(leftTran.getTarget().getID()*bmts2.getNumberOfProcesses() + rightTran.getTarget().getID());
						// If type is must on either side, type is must in result
						if (leftTran.getType().equals(TypeOfTransition.MUST) || rightTran.getType().equals(TypeOfTransition.MUST))
						{
							Transition newTran = new Transition(action, target, TypeOfTransition.MUST);
							source.addMustTransition(newTran);
						}
						else
						{
							Transition newTran = new Transition(action, target, TypeOfTransition.MAY);
							source.addMayTransition(newTran);
						}
					}
					
					// If P2 cannot perform the action
					// If the action is about to be performed on the left side as a MUST
					// Then this conjunction will fail to have it performed on the right
					// (While a MAY would be thrown out instead)
					if (noMatch && leftTran.getType().equals(TypeOfTransition.MUST))
					{
						source.setInconsistent();
					}
				}
				
				// Right transitions on an action the left side offers were already paired in the
				// loop above, so only the other actions are checked here.
				for (Transition rightTran : P2.getMayTransitions())
				{
					// Only unmatched MUST transitions of P2 need to be dealt with here
					String action = rightTran.getAction();
					
					// If the action has not been processed, i.e. not matched to a left hand side
					if (!processedActions.contains(action))
					{
						if ( rightTran.getType().equals(TypeOfTransition.MUST))
						{
							source.setInconsistent();
						}
						// Else, the transition will be thrown out instead of being added
						// It does, after all, depend on the left side, which disagrees
					}
				}
			}
		}
	}
	
	/**
	 * Picks the product to run from the runtime kinds: any BMTS operand makes both BMTS, a DMTS
	 * operand makes both DMTS unless the other is BMTS, and two MTS use the MTS product only when
	 * both are deterministic, otherwise the DMTS product.
	 */
	public void computeConjunction(Process process1, Process process2)
	{
		if (process1 instanceof DProcess) // process1 is DMTS
		{
			if (process2 instanceof DProcess) // process1 and process2 are DMTS
			{
				computeDMTSConjunction(process1,process2);
			}
			else if (process2 instanceof MProcess) // process1 DMTS, process2 MTS
			{
				// A converted operand is looked up by its original ID in the converted system, so
				// the conversion has to keep process IDs.
				DMTS rightDMTS = ((MTS)process2.getUnderlyingBMTS()).getDMTS();
				DProcess rightProcess = (DProcess) rightDMTS.getProcess(process2.getID());
				
				computeDMTSConjunction(process1,rightProcess);
			}
			else // process1 DMTS, process2 BMTS
			{
				// A BMTS operand forces the BMTS product, so the DMTS side is converted down
				// rather than the BMTS side up.
				BMTS leftBMTS = ((DMTS)process1.getUnderlyingBMTS()).getBMTS();
				Process leftProcess = leftBMTS.getProcess(process1.getID());
				
				computeBMTSConjunction(leftProcess,process2);
			}
		}
		else if (process1 instanceof MProcess) // process1 is MTS
		{
			// Determinism of the left system decides whether the plain MTS product can be used at
			// all.
			if (process1.getUnderlyingBMTS().isDeterministic()) // process1 is deterministic MTS
			{
				if (process2 instanceof DProcess) // process1 MTS (deterministic), process2 DMTS
				{
					DMTS leftDMTS = ((MTS)process1.getUnderlyingBMTS()).getDMTS();
					DProcess leftProcess = (DProcess) leftDMTS.getProcess(process1.getID());
					
					computeDMTSConjunction(leftProcess, process2);
				}
				else if (process2 instanceof MProcess) // process1 and process2 are MTS
				{
					if (process2.getUnderlyingBMTS().isDeterministic()) // process1 and process2 are deterministic MTS
					{
						// The only path to computeMTSConjunction: both systems must be
						// deterministic MTS.
						computeMTSConjunction((MProcess) process1, (MProcess)process2);
					}
					else // process1 deterministic MTS, process2 non-deterministic MTS
					{
						// Mixing a deterministic and a nondeterministic MTS converts both sides to
						// DMTS.
						DMTS rightDMTS = ((MTS)process2.getUnderlyingBMTS()).getDMTS();
						DProcess rightProcess = (DProcess) rightDMTS.getProcess(process2.getID());
						
						DMTS leftDMTS = ((MTS)process1.getUnderlyingBMTS()).getDMTS();
						DProcess leftProcess = (DProcess) leftDMTS.getProcess(process1.getID());
						
						computeDMTSConjunction(leftProcess, rightProcess);
					}
				}
				else // process1 MTS (deterministic), process2 BMTS
				{
					BMTS leftBMTS = ((MTS)process1.getUnderlyingBMTS()).getBMTS();
					Process leftProcess = leftBMTS.getProcess(process1.getID());
					
					computeBMTSConjunction(leftProcess, process2);
				}
			}
			else
			{
				if (process2 instanceof DProcess) // process1 MTS (nondeterministic), process2 DMTS
				{
					DMTS leftDMTS = ((MTS)process1.getUnderlyingBMTS()).getDMTS();
					// Typed as Process here, but computeDMTSConjunction casts it to DProcess
					// anyway.
					Process leftProcess = leftDMTS.getProcess(process1.getID());
					
					computeDMTSConjunction(leftProcess,process2);
				}
				else if (process2 instanceof MProcess) // process1 && process2 MTS
				{
					// Two MTS with a nondeterministic left side are both converted to DMTS,
					// whatever the right side's determinism.
					DMTS leftDMTS = ((MTS)process1.getUnderlyingBMTS()).getDMTS();
					Process leftProcess = leftDMTS.getProcess(process1.getID());
					
					DMTS rightDMTS = ((MTS)process2.getUnderlyingBMTS()).getDMTS();
					DProcess rightProcess = (DProcess) rightDMTS.getProcess(process2.getID());
					
					computeDMTSConjunction(leftProcess,rightProcess);
				}
				else // process1 MTS (nondeterministic), process2 BMTS
				{
					BMTS leftBMTS = ((MTS)process1.getUnderlyingBMTS()).getBMTS();
					Process leftProcess = leftBMTS.getProcess(process1.getID());
					
					computeBMTSConjunction(leftProcess, process2);
				}
			}
		}
		else // process1 is BMTS
		{
			if (process2 instanceof DProcess) // process1 BMTS, process2 DMTS
			{
				// The DMTS side is converted to its BMTS form, keeping process1 as given.
				BMTS rightBMTS = ((DMTS)process2.getUnderlyingBMTS()).getBMTS();
				Process rightProcess = rightBMTS.getProcess(process2.getID());
				
				computeBMTSConjunction(process1, rightProcess);
			}
			else if (process2 instanceof MProcess) // process1 BMTS, process2 MTS
			{
				// The MTS side is converted to its BMTS form by the same ID lookup as in the other
				// branches.
				BMTS rightBMTS = ((MTS)process2.getUnderlyingBMTS()).getBMTS();
				Process rightProcess = rightBMTS.getProcess(process2.getID());
				
				computeBMTSConjunction(process1, rightProcess);
			}
			else
			{
				computeBMTSConjunction(process1,process2); // process1 && process2 BMTS
			}	
		}
	}
}
