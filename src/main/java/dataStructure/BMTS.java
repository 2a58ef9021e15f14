/*
 * Holds a name, a set of processes with their transitions, and a GBMTS graph view that is updated
 * as processes are added or removed. Processes are identified by integer ID: adding one whose ID
 * is already present merges its transition sets into the stored process, and removeProcess also
 * deletes every transition pointing at the removed process. getCopy rebuilds the whole structure
 * with fresh processes numbered from 0 and transitions redirected to the new targets.
 */
package dataStructure;

import gui.GBMTS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class BMTS {

	
	private GBMTS graph;
	
	private String name;
	

	/**
	 * The methods below match processes by ID, but the HashSet itself relies on the processes'
	 * equals and hashCode, as in removeProcess.
	 */
	private Collection<Process> processes;
	
	private Collection<String> overallActions;
	

	/* -------- CONSTRUCTOR -------- */
	public BMTS( String name ) {
		
		this.setName( name );
		
		this.processes  = new HashSet<Process>();

		this.overallActions = new LinkedList<String>();
		
		this.graph = new GBMTS();
		
	}
	

	/* -------- ADD/REMOVE/GET METHODS -------- */
	private void addSetOfActions( Collection<String> actionsToAdd ) {
		
		// Appends only actions not yet recorded, keeping first-seen order.
		for ( String action : actionsToAdd )
			if ( !this.overallActions.contains( action ) )
				this.overallActions.add( action );
		
	}
	
	
	/**
	 * Returns true when a process with the same ID was already present. In that case the argument
	 * is not stored; only its transition sets are merged into the stored one. A new process is
	 * placed in the graph at (0, 0).
	 */
	public boolean addProcess( Process process ) {
		
		boolean isAlreadyInserted = false;
		
		for ( Process currentProcess : this.processes ) 
			if ( currentProcess.getID() == process.getID() ) {
				// Update the inner set of transition
				isAlreadyInserted = true;
				
				for ( SetOfTransitions currentSetOfTransitions : process.getSetOfTransitions() ) {
					
					currentProcess.addSetOfTransitions( currentSetOfTransitions );
					this.addSetOfActions( currentSetOfTransitions.getActions() );
					
				}
				
				break;
				
			}
		
		if ( !isAlreadyInserted ) {
		
			this.getGraph().addGProcess( process, 0, 0 );
			this.processes.add( process );
			this.addSetOfActions( process.getOutgoingActions() );
			
		}
	
		return isAlreadyInserted;
		
	}
	
	
	public void addProcesses( Collection<Process> processes ) {
		
		if ( !processes.isEmpty() )
			for ( Process currentProcess : processes )
				this.addProcess( currentProcess );
		
	}
	
	
	/**
	 * Same as addProcess(Process), but a new process is placed at half the given coordinates
	 * shifted by (-70, -30); for example, (400, 300) gives (130, 120).
	 */
	public boolean addProcess( Process process, int x, int y ) {
		
		boolean isAlreadyInserted = false;
		
		for ( Process currentProcess : this.processes ) 
			if ( currentProcess.getID() == process.getID() ) {
				// Update the inner set of transition
				isAlreadyInserted = true;
				
				for ( SetOfTransitions currentSetOfTransitions : process.getSetOfTransitions() ) {
					
					currentProcess.addSetOfTransitions( currentSetOfTransitions );
					this.addSetOfActions( currentSetOfTransitions.getActions() );
					
				}
				
				break;
				
			}
		
		if ( !isAlreadyInserted ) {
			
			this.getGraph().addGProcess( process, x / 2 - 70, y / 2 - 30 );
			this.processes.add( process );
			this.addSetOfActions( process.getOutgoingActions() );
			
		}
	
		return isAlreadyInserted;
		
	}
	 

	public boolean removeProcess( Process process ) {
		
		// The process's own transitions are gathered before any is removed, so removeTransition
		// never runs while getOverallTransitions() is being iterated.
		Collection<Transition> tranToRemove = new ArrayList<Transition>();
		
		for ( Transition transition : process.getOverallTransitions() )
			tranToRemove.add( transition );
		
		for ( Transition transition : tranToRemove )
			process.removeTransition( transition );
		
		tranToRemove.clear();
		
		// Incoming transitions are found by target ID in every stored process.
		for ( Process currentProcess : this.processes ) {
			
			for ( Transition currentTransition : currentProcess.getOverallTransitions() )
				if ( currentTransition.getTarget().getID() == process.getID() )
					tranToRemove.add( currentTransition );
			
			for ( Transition currentTransition : tranToRemove )
				currentProcess.removeTransition( currentTransition );
			
			tranToRemove.clear();
			
		}
		
		this.getGraph().removeGProcess( process );
		
		// Returns whether the set held the process; transitions and the graph node are cleaned up
		// even when it did not.
		return this.processes.remove( process );
		
	}
	
	
	/**
	 * Drops the process from the set only; its transitions, transitions pointing at it and its
	 * graph node stay.
	 */
	public boolean localRemoveProcess( Process process ) {
		return this.processes.remove( process );
	}
	
	

	/**
	 * Linear scan by ID; returns null when no process has that ID.
	 */
	public Process getProcess( int processID ) {
		
		for ( Process currentProcess : this.processes ) 
			if ( currentProcess.getID() == processID )
				return currentProcess;
		
		return null;
		
	}
	
	
	public Collection<Process> getProcesses() {
		
		// A new set on each call, so adding or removing through it leaves this BMTS unchanged; the
		// processes themselves are shared.
		Collection<Process> copyOfProcesses = new HashSet<Process>();
		copyOfProcesses.addAll( this.processes );
		
		return copyOfProcesses;
		
	}
	
	
	public BMTS getCopy( String newName ) {
			
		BMTS copy = new BMTS( newName );
		
		Collection<PairOfProcesses> pairs = new ArrayList<PairOfProcesses>();

		int processCounter = 0;
	
		// Sorting the IDs makes the numbering predictable: original IDs 3, 7 and 12 become 0, 1
		// and 2.
		List<Integer> IDlist = new ArrayList<Integer>();
				
		for ( Process originalProcess : this.processes ) {
			
			IDlist.add( originalProcess.getID() );
			
		}
		
		Collections.sort( IDlist );
		
		for ( Integer currentID : IDlist ) {
			
			Process originalProcess = this.getProcess( currentID );
			
			Process newProcess = new Process( processCounter++, copy, originalProcess.getName(), originalProcess.getDisplayName() );
			pairs.add( new PairOfProcesses( originalProcess, newProcess ) );
			
			// The one-argument addProcess places each new process at (0, 0) in the copy's graph.
			copy.addProcess( newProcess );		
			
		}
		
		for ( Process newProcess : copy.getProcesses() ) {
			
			Process originalProcess = null;
			
			for ( PairOfProcesses currentPair : pairs )
				if ( currentPair.getSecondProcess().equals( newProcess ) )
					originalProcess = currentPair.getFirstProcess();
			
			// Transition sets are copied one for one, keeping their grouping, and each target is
			// swapped for its new counterpart; a target that is not among this BMTS's processes
			// leaves newTarget null.
			for ( SetOfTransitions currentSet : originalProcess.getSetOfTransitions() ) {
				
				SetOfTransitions setToAdd = new SetOfTransitions();
				
				for ( Transition currentTran : currentSet.getTransitions() ) {
					
					Process newTarget = null;
					
					for ( PairOfProcesses currentPair : pairs )
						
						if ( currentPair.getFirstProcess().equals( currentTran.getTarget() ) )
							newTarget = currentPair.getSecondProcess();
					
					setToAdd.addTransition( new Transition( currentTran.getAction(), newTarget, currentTran.getType() ) );
					
				}
				
				newProcess.addSetOfTransitions( setToAdd );
				
			}
			
		}
		
		return copy;
		
	}
	
	
	public BMTS getCopy() {
		
		return this.getCopy( this.name );
		
	}
	
	
	/**
	 * Requires every process to pass, so an empty BMTS counts as deterministic; the two checks
	 * below follow the same rule.
	 */
	public boolean isDeterministic() {
		
		for ( Process currentProcess : this.processes )
			if ( !currentProcess.isDeterministic() )
				return false;
		
		return true;
		
	}
	

	public boolean isUDeterministic() {
		
		for ( Process currentProcess : this.processes )
			if ( !currentProcess.isUDeterministic() )
				return false;
		
		return true;
		
	}
	
	
	public boolean isMTS() {
		
		for ( Process currentProcess : this.processes )
			if ( !currentProcess.isModal() )
				return false;
		
		return true;
		
	}	
	
	
	public GBMTS getGraph() {
		return this.graph;
	}
	

	public void setName( String name ) {
		this.name = name;
	}


	public String getName() {
		return this.name;
	}
	
	
	public Collection<String> getOverallActions() {
		
		// Recomputed from each process's outgoing actions, without duplicates, in the HashSet's
		// iteration order.
		Collection<String> toReturn = new ArrayList<String>();
		
		for ( Process process : this.processes )
			for ( String action : process.getOutgoingActions() )
				if ( !toReturn.contains( action ) )
					toReturn.add( action );
				
		return toReturn;
		
	}

	
	public int getNumberOfTransitions() {
		
		int numberOfTransitions = 0;
		
		// Sums the sizes of each process's overall transition collection.
		for ( Process process : this.processes )
			numberOfTransitions += process.getOverallTransitions().size();
		
		return numberOfTransitions;
		
	}
	
	
	public int getNumberOfProcesses() {
		return this.processes.size();
	}
	
	
	/* -------- SET METHODS -------- */
	protected void setProcesses( Collection<Process> processes ) {
		
		
		// Stores the given collection itself, not a copy, and updates neither the graph nor the
		// recorded actions.
		this.processes = processes;		
		
	}
	

	protected void setGraph( GBMTS graph ) {
		this.graph = graph;
	}
	
}
