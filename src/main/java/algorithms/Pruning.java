/*
 * Prunes a BMTS, DMTS or MTS starting from a chosen process. A create method first copies the part
 * of the start process's underlying system that is reachable from it. A compute method then keeps
 * deleting processes that fail a check (an empty set of transitions for BMTS, inconsistency for
 * DMTS and MTS) and rebuilds the reachable part from the surviving start process. The outcome is
 * kept in the pruning field and read back with getPruning, so a compute call must come first;
 * computePruning picks the variant from the runtime type of the process.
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

import javax.swing.JOptionPane;

public class Pruning {
	private int processCounter;
	/**
	 * Number placed in square brackets at the front of every name this class gives a new system;
	 * for example, 3 gives "[3] Pruning of " followed by the start process's extended name. It is
	 * never changed here.
	 */
	private int bmtsCounter;
	/**
	 * Result of the last compute call; it stays null until one runs and is replaced, not merged,
	 * by each later call. DMTS and MTS results are stored here too, since both are assigned to
	 * this BMTS-typed field.
	 */
	private BMTS pruning;

	
	public Pruning(int bmtsCounter){
		this.bmtsCounter = bmtsCounter;
		processCounter = 0;
	}
	
	/**
	 * Builds a new DMTS holding copies (same ID, name and display name) of the processes reachable
	 * from process in its underlying DMTS, with consistency flags carried over. Every original
	 * process left out is appended to removedProcesses, which is extended rather than cleared.
	 */
	public DMTS createReachableDMTS(DProcess process, Collection<Process> removedProcesses){
		DMTS result = new DMTS("["+bmtsCounter+"]"+" Pruning of "+process.getExtendedName());
		DMTS original = (DMTS)process.getUnderlyingBMTS();
		boolean terminated = false;
		Collection<DProcess> toAdd = new ArrayList<DProcess>();
		
		DProcess newProcess = new DProcess(process.getID(),result,process.getName(),process.getDisplayName());
		if (!process.isConsistent()){
			newProcess.setInconsistent();
		}
		result.addProcess(newProcess);
		// compute reachable processes
		while (!terminated){
			// Each pass checks every transition of the original counterpart of each process copied
			// so far, and a pass that adds nothing ends the loop. The loop therefore runs one pass
			// more than the greatest distance, in transitions, from the start to any reachable
			// process.
			terminated = true;
			for (Process currentProcess:result.getProcesses()){
				DProcess originalProcess = (DProcess)original.getProcess(currentProcess.getID());
				for (Transition currentTran:originalProcess.getOverallTransitions()){
					Process target = currentTran.getTarget();
					if (result.getProcess(target.getID()) == null){
						terminated = false;
						DProcess processToAdd = new DProcess(target.getID(),result,target.getName(),target.getDisplayName());
						if (!target.isConsistent()){
							processToAdd.setInconsistent();
						}
						// New copies are gathered in toAdd and added only after the pass, so
						// result's process collection is not changed while it is being iterated;
						// they are visited in the next pass.
						toAdd.add(processToAdd);
					}
				}
			}
			for (DProcess currentProcess:toAdd){
				result.addProcess(currentProcess);
			}
			toAdd.clear();
		}
		// add transitions
		for (Process currentProcess:result.getProcesses()){
			DProcess currentDProcess = (DProcess)currentProcess;
			// Transitions are read from the original process with the same ID, and each copied
			// transition points at result's copy of its target, looked up by ID, so the copies
			// refer to result's processes instead of the original's.
			DProcess correspProcess = (DProcess)process.getUnderlyingBMTS().getProcess(currentProcess.getID());
			
			for (Transition currentMay:correspProcess.getMayOnlyTransitions()){
				currentDProcess.addMayTransition(new Transition(currentMay.getAction(),result.getProcess(currentMay.getTarget().getID()),TypeOfTransition.MAY));
			} 
			for (Transition currentMust:correspProcess.getMustTransitions()){
				currentDProcess.addMustTransition(new Transition(currentMust.getAction(),result.getProcess(currentMust.getTarget().getID()),TypeOfTransition.MUST));
			}
			// Each disjunctive transition becomes a new one owned by result, whose alternatives
			// are rebuilt as MUST transitions to the copied targets.
			for (DisjunctiveTransition currentDisj:correspProcess.getDisjunctiveTransitions()){
				Collection<Transition> currentSet = new ArrayList<Transition>();
				for (Transition currentTran:currentDisj.getTransitions()){
					currentSet.add(new Transition(currentTran.getAction(),result.getProcess(currentTran.getTarget().getID()),TypeOfTransition.MUST));
				}
				currentDProcess.addDisjunctiveTransition(new DisjunctiveTransition(result,currentSet));
			}
		}
		// compute non-reachable processes
		for (Process currentProcess:original.getProcesses()){
			if (!result.getProcesses().contains(currentProcess)){
				removedProcesses.add(currentProcess);
			}
		}
		return result;
	}
	
	/**
	 * Same reachability copy as createReachableDMTS but for an MTS, where only may-only and must
	 * transitions exist to copy.
	 */
	public MTS createReachableMTS(MProcess process, Collection<Process> removedProcesses){
		MTS result = new MTS("["+bmtsCounter+"]"+" Pruning of "+process.getExtendedName());
		MTS original = (MTS)process.getUnderlyingBMTS();
		boolean terminated = false;
		Collection<MProcess> toAdd = new ArrayList<MProcess>();
		
		MProcess newProcess = new MProcess(process.getID(),result,process.getName(),process.getDisplayName());
		if (!process.isConsistent()){
			newProcess.setInconsistent();
		}
		result.addProcess(newProcess);
		// compute reachable processes
		while (!terminated){
			terminated = true;
			for (Process currentProcess:result.getProcesses()){
				MProcess originalProcess = (MProcess)original.getProcess(currentProcess.getID());
				for (Transition currentTran:originalProcess.getOverallTransitions()){
					// The target is cast to MProcess, so a transition to a process of another kind
					// would fail here with a ClassCastException.
					MProcess target = (MProcess)currentTran.getTarget();
					if (result.getProcess(target.getID()) == null){
						terminated = false;
						MProcess processToAdd = new MProcess(target.getID(),result,target.getName(),target.getDisplayName());
						if (!target.isConsistent()){
							processToAdd.setInconsistent();
						}
						toAdd.add(processToAdd);
					}
				}
			}
			for (MProcess currentProcess:toAdd){
				result.addProcess(currentProcess);
			}
			toAdd.clear();
		}
		// add transitions
		for (Process currentProcess:result.getProcesses()){
			MProcess currentMProcess = (MProcess)currentProcess;
			MProcess correspProcess = (MProcess)process.getUnderlyingBMTS().getProcess(currentProcess.getID());
			
			for (Transition currentMay:correspProcess.getMayOnlyTransitions()){
				currentMProcess.addMayTransition(new Transition(currentMay.getAction(),result.getProcess(currentMay.getTarget().getID()),TypeOfTransition.MAY));
			} 
			for (Transition currentMust:correspProcess.getMustTransitions()){
				currentMProcess.addMustTransition(new Transition(currentMust.getAction(),result.getProcess(currentMust.getTarget().getID()),TypeOfTransition.MUST));
			}
		}
		// compute non-reachable processes
		for (Process currentProcess:original.getProcesses()){
			if (!result.getProcesses().contains(currentProcess)){
				removedProcesses.add(currentProcess);
			}
		}
		return result;
	}
	
	/**
	 * Plain BMTS variant: no consistency flag is copied, and each set of transitions of an
	 * original process is rebuilt as a new SetOfTransitions whose members are BOOLEAN transitions
	 * to result's copies.
	 */
	public BMTS createReachableBMTS(Process process, Collection<Process> removedProcesses){
		BMTS result = new BMTS("["+bmtsCounter+"]"+" Pruning of "+process.getExtendedName());
		BMTS original = process.getUnderlyingBMTS();
		boolean terminated = false;
		Collection<Process> toAdd = new ArrayList<Process>();
		
		result.addProcess(new Process(process.getID(),result,process.getName(),process.getDisplayName()));
		// compute reachable processes
		while (!terminated){
			terminated = true;
			for (Process currentProcess:result.getProcesses()){
				Process originalProcess = original.getProcess(currentProcess.getID());
				for (Transition currentTran:originalProcess.getOverallTransitions()){
					Process target = currentTran.getTarget();
					if (result.getProcess(target.getID()) == null){
						terminated = false;
						toAdd.add(new Process(target.getID(),result,target.getName(),target.getDisplayName()));
					}
				}
			}
			// addProcesses adds the whole batch found in this pass at once, after the iteration
			// over result's processes has finished.
			result.addProcesses(toAdd);
			toAdd.clear();
		}
		// add transitions 
		for (Process currentProcess:result.getProcesses()){
			Process correspProcess = process.getUnderlyingBMTS().getProcess(currentProcess.getID());
			for (SetOfTransitions currentSet:correspProcess.getSetOfTransitions()){
				SetOfTransitions setToAdd = new SetOfTransitions();
				
				for (Transition currentTran:currentSet.getTransitions()){
					setToAdd.addTransition(new Transition(currentTran.getAction(),result.getProcess(currentTran.getTarget().getID()),TypeOfTransition.BOOLEAN));
				} 
				currentProcess.addSetOfTransitions(setToAdd);		
			}
		}
		// compute non-reachable processes
		for (Process currentProcess:original.getProcesses()){
			if (!result.getProcesses().contains(currentProcess)){
				removedProcesses.add(currentProcess);
			}
		}
		return result;
	}
	
	/**
	 * Computes the BMTS pruning of process into the pruning field. After taking the reachable
	 * part, it keeps removing every process whose set of transitions is empty until a pass finds
	 * none, then takes the reachable part again.
	 */
	public void computeBMTSPruning(Process process, boolean silent){
		boolean stopped = false;
		String removedProcesses = "";
		Collection<Process> nonReachableProcesses = new ArrayList<Process>();
		BMTS tempPruning = createReachableBMTS(process,nonReachableProcesses);
		Collection<Process> toRemove = new ArrayList<Process>();
		boolean change = true;
		while (change){
			change = false;
			for (Process currentProcess : tempPruning.getProcesses()){
				if (currentProcess.getSetOfTransitions().isEmpty()){
					toRemove.add(currentProcess);
					// Names are prepended with a trailing comma, so removing A and then B yields
					// "B,A,".
					removedProcesses = currentProcess.getExtendedName()+","+removedProcesses;
					change = true;
				}
			}
			// If the start process is among those to remove, nothing can remain: pruning becomes
			// an empty BMTS with the usual name, a dialog is shown even when silent, and the loop
			// ends before any removal.
			if (toRemove.contains(process)){
				stopped = true;
				pruning = new BMTS("["+bmtsCounter+"]"+" Pruning of "+process.getExtendedName());
				JOptionPane.showMessageDialog(null,"Empty BMTS generated! Initial State has been removed");
				break;
			}
			// Removal happens after the scan, not during it, so tempPruning's process collection
			// is not changed while it is iterated.
			for (Process currentProcess : toRemove){
				tempPruning.removeProcess(currentProcess);
			}
			// A removed process is gone from the graph, so the next pass must not remove it again.
			toRemove.clear();
		} 
		// Reached only after a pass removed nothing; stopped keeps the empty result set above from
		// being overwritten.
		if (!tempPruning.getProcesses().isEmpty() && !stopped){
			Collection<Process> nonReachableP = new ArrayList<Process>();
			// Reachability is recomputed from the process with the same ID in tempPruning.
			// Removals can cut off processes that were reachable before, and those end up in
			// nonReachableP.
			pruning = createReachableBMTS(tempPruning.getProcess(process.getID()),nonReachableP); // tempPruning may contain processes non-reachable from the initial state
			// The dialog lists three groups: processes unreachable in the original, those removed
			// for an empty set of transitions, and those cut off by the removals.
			if (!silent){
				JOptionPane.showMessageDialog(null,"Following states were non-reachable:"+nonReachableProcesses.toString()+"\r\n"+"Following states have been removed:"+removedProcesses+"\r\n"+"Following states were made non-reachable:"+nonReachableP.toString());
			}
		}  
	}
	
	/**
	 * DMTS counterpart of computeBMTSPruning in which a process is removed when it is marked
	 * inconsistent rather than when its set of transitions is empty.
	 */
	public void computeDMTSPruning(DProcess process, boolean silent){
		boolean stopped = false;
		String removedProcesses = "";
		Collection<Process> nonReachableProcesses = new ArrayList<Process>();
		DMTS tempPruning = createReachableDMTS(process,nonReachableProcesses);
		Collection<DProcess> toRemove = new ArrayList<DProcess>();
		boolean change = true;
		while (change){
			change = false;
			for (Process currentProcess : tempPruning.getProcesses()){
				DProcess currentDProcess = (DProcess)currentProcess;
				if (!currentDProcess.isConsistent()){
					toRemove.add(currentDProcess);
					removedProcesses = currentDProcess.getExtendedName()+","+removedProcesses;
					change = true;
				}
			}
			// If the start process is found inconsistent in any pass, pruning becomes an empty
			// DMTS and the dialog appears regardless of silent.
			if (toRemove.contains(process)){
				stopped = true;
				pruning = new DMTS("["+bmtsCounter+"]"+" Pruning of "+process.getExtendedName());
				JOptionPane.showMessageDialog(null,"Empty DMTS generated! Initial State has been removed");
				break;
			}
			for (DProcess currentDProcess : toRemove){
				tempPruning.removeProcess(currentDProcess);
			}
			// A removed process is gone from the graph, so the next pass must not remove it again.
			toRemove.clear();
		} 
		if (!tempPruning.getProcesses().isEmpty() && !stopped){
			Collection<Process> nonReachableP = new ArrayList<Process>();
			// The cast holds because createReachableDMTS fills tempPruning with DProcess copies
			// only.
			pruning = createReachableDMTS((DProcess)tempPruning.getProcess(process.getID()),nonReachableP); // tempPruning may contain processes non-reachable from the initial state
			if (!silent){
				JOptionPane.showMessageDialog(null,"Following states were non-reachable:"+nonReachableProcesses.toString()+"\r\n"+"Following states have been removed:"+removedProcesses+"\r\n"+"Following states were made non-reachable:"+nonReachableP.toString());
			}
		}
	}
	
	/**
	 * MTS counterpart of computeDMTSPruning, which also removes inconsistent processes.
	 */
	public void computeMTSPruning(MProcess process, boolean silent){
		boolean stopped = false;
		String removedProcesses = "";
		Collection<Process> nonReachableProcesses = new ArrayList<Process>();
		MTS tempPruning = createReachableMTS(process,nonReachableProcesses);
		Collection<MProcess> toRemove;
		boolean change = true;
		while (change){
			// A fresh list on each pass does the job of the clear used in the other two variants,
			// so processes removed in an earlier pass are not removed again.
			toRemove = new ArrayList<MProcess>();
			change = false;
			for (Process currentProcess : tempPruning.getProcesses()){
				MProcess currentMProcess = (MProcess)currentProcess;
				if (!currentMProcess.isConsistent()){
					toRemove.add(currentMProcess);
					removedProcesses = currentMProcess.getExtendedName()+","+removedProcesses;
					change = true;
				}
			}
			if (toRemove.contains(process)){
				stopped = true;
				pruning = new MTS("["+bmtsCounter+"]"+" Pruning of "+process.getExtendedName());
				JOptionPane.showMessageDialog(null,"Empty BMTS generated! Initial State has been removed");
				break;
			}
			for (MProcess currentMProcess : toRemove){
				tempPruning.removeProcess(currentMProcess);
			}
		} 
		if (!tempPruning.getProcesses().isEmpty() && !stopped){
			Collection<Process> nonReachableP = new ArrayList<Process>();
			// The cast holds because createReachableMTS fills tempPruning with MProcess copies
			// only.
			pruning = createReachableMTS((MProcess)tempPruning.getProcess(process.getID()),nonReachableP); // tempPruning may contain processes non-reachable from the initial state
			if (!silent){
				JOptionPane.showMessageDialog(null,"Following states were non-reachable:"+nonReachableProcesses.toString()+"\r\n"+"Following states have been removed:"+removedProcesses+"\r\n"+"Following states were made non-reachable:"+nonReachableP.toString());
			}
		}
	}
	
	/**
	 * Dispatches on the runtime type of process: DProcess is tested first, then MProcess, and any
	 * other Process is pruned as a plain BMTS.
	 */
	public void computePruning(Process process, boolean silent){	
		if (process instanceof DProcess){
			computeDMTSPruning((DProcess)process,silent);
		}
		else{
			if (process instanceof MProcess){
				computeMTSPruning((MProcess)process,silent);
			}
			else{
				computeBMTSPruning(process,silent);
			}
		}
	}
	
	/**
	 * Returns null if no compute call has run yet; a DMTS or MTS result comes back typed as BMTS.
	 */
	public BMTS getPruning(){
		return pruning;
	}
}
