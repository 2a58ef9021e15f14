/*
 * Builds the quotient of two MProcess states as a DMTS by breadth-first exploration. Each quotient
 * state holds a list of (first, second) process pairs. computeQuotient starts from the single pair
 * of its two arguments and expands every state whose action assignment is consistent: it forms
 * successor candidates for each action the state offers, merges candidates whose pair sets match a
 * known state, adds may transitions, and adds disjunctive transitions for actions marked MUST.
 * States move from unprocessedStates to processedStates, and the finished graph is pruned from the
 * initial state and copied under a generated name, which getQuotient returns.
 */
package algorithms;

import dataStructure.ActionAssignment;
import dataStructure.DMTS;
import dataStructure.DisjunctiveTransition;
import dataStructure.MProcess;
import dataStructure.PairOfMProcesses;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;
import dataStructure.dMTSQuotientProcess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

public class dMTSQuotient {
	
	/**
	 * ID to give the next new quotient state; each computeQuotient resets it to 0, so the initial
	 * state gets 0 and discovered states count up from 1.
	 */
	private int processCounter;
	
	/**
	 * Used only as the bracketed prefix of the generated name and as the argument handed to
	 * Pruning.
	 */
	private int bmtsCounter;
	
	/**
	 * Worklist of states created but not yet expanded; taken from the front and appended at the
	 * back, so exploration is breadth-first.
	 */
	private LinkedList<dMTSQuotientProcess> unprocessedStates;
	
	/**
	 * States already expanded; searched first when deciding whether a successor candidate matches
	 * a known state.
	 */
	private LinkedList<dMTSQuotientProcess> processedStates;
	
	/**
	 * Pruned copy of the last computed quotient; null until computeQuotient has run.
	 */
	private DMTS quotient;
	
	private String name;

	
	public dMTSQuotient( int bmtsCounter ) {
	
		this.bmtsCounter = bmtsCounter;
		
		this.unprocessedStates = new LinkedList<dMTSQuotientProcess>();
			
		this.processedStates = new LinkedList<dMTSQuotientProcess>();
			
		this.name = "";
	
	}
	
	
	/**
	 * Runs the whole construction and stores the result in quotient. A second call reuses the same
	 * bmtsCounter, so its name differs only in the process IDs and underlying names.
	 */
	public void computeQuotient( MProcess process1, MProcess process2 ) {
		
		// Setup the name
		this.name = "[" + this.bmtsCounter + "] Quotient of process " + 
						  process1.getID() + " of " + process1.getUnderlyingBMTS().getName() + " and " + "process " +
						  process2.getID() + " of " + process2.getUnderlyingBMTS().getName();
	
		// Working graph that every state and candidate is built against; it is never returned
		// itself, only its pruned copy.
		DMTS tempQuotient = new DMTS( this.name );
		
		this.processCounter = 0;
		// States of an earlier computation belong to another graph.
		this.unprocessedStates.clear();
		this.processedStates.clear();
		
		LinkedList<PairOfMProcesses> list = new LinkedList<PairOfMProcesses>();
		// The initial state holds exactly one pair, with process1 first. Order matters, because
		// successors of the first and second process are combined differently below.
		list.addLast( new PairOfMProcesses( process1, process2 ) );
		
		// Create the initial state of the quotient
		dMTSQuotientProcess initialState = new dMTSQuotientProcess( this.processCounter, tempQuotient, list );
		this.processCounter++;
		this.unprocessedStates.addLast( initialState );
		
		// Expand the nodes in unprocessedStates
		while ( !this.unprocessedStates.isEmpty() ) {
			
			dMTSQuotientProcess toExplore = this.unprocessedStates.removeFirst();
			this.processedStates.addLast( toExplore );
			
			// The initial state is not yet in the graph when it is dequeued. Later states were
			// added when they were created, and this ID check keeps them from being added twice.
			if ( tempQuotient.getProcess( toExplore.getID() ) == null )
				tempQuotient.addProcess( toExplore );
			
			// A state with an inconsistent assignment stays in the graph but gets no outgoing
			// transitions here.
			if ( toExplore.isAssignmentConsistent() ) {
				
				// Is always consistent
				ActionAssignment assignment = toExplore.getAssignment();
				
				// Only actions that the assignment marks MAY or MUST are expanded; MAYNOT actions
				// produce no successors.
				for ( String action : assignment.getOutgoingActions() ) {
					
					// Create possible successors
					LinkedList<dMTSQuotientProcess> maySuccessors = new LinkedList<dMTSQuotientProcess>();
					
					// Each pair multiplies the candidate set: every successor t of the second
					// process is matched with one successor s of the first. Example: t-successors
					// {t1, t2} and s-successors {s1, s2} give {(s1,t1),(s1,t2)},
					// {(s1,t1),(s2,t2)}, {(s2,t1),(s1,t2)} and {(s2,t1),(s2,t2)}.
					for ( PairOfMProcesses currentQuotient : toExplore.getProcesses() ) {
						
						Collection<dataStructure.Process> tSuccessors = currentQuotient.getSecondProcess().getSuccessors( action );
						Collection<dataStructure.Process> sSuccessors = currentQuotient.getFirstProcess().getSuccessors( action );
						
						// An empty maySuccessors means no earlier pair produced a candidate,
						// either because this is the first pair or because earlier pairs gave
						// none, so candidates are built from scratch.
						if ( maySuccessors.isEmpty() ) {
							
							LinkedList<dMTSQuotientProcess> tempSuccessors = new LinkedList<dMTSQuotientProcess>();
							
							for ( dataStructure.Process tSuccessor : tSuccessors ) {
								
								// The first t-successor seeds one single-pair candidate per
								// s-successor. If sSuccessors is empty, nothing is seeded and the
								// next t-successor tries to seed again, so the result stays empty.
								if ( tempSuccessors.isEmpty() ) {
									
									// Compute the sSuccessor * tSuccessor
									for ( dataStructure.Process sSuccessor : sSuccessors ) {
										
										LinkedList<PairOfMProcesses> tempList = new LinkedList<PairOfMProcesses>();
										tempList.addLast( new PairOfMProcesses( (MProcess)sSuccessor, (MProcess)tSuccessor ) );
										// Candidates get ID 0 and are compared only by their pair
										// lists; a candidate gets a real ID only when it becomes a
										// new state.
										tempSuccessors.addLast( new dMTSQuotientProcess( 0, tempQuotient, tempList ) );
									
									}
									
								}
								else {
									
									LinkedList<dMTSQuotientProcess> resultSuccessors = new LinkedList<dMTSQuotientProcess>();
									
									for ( dMTSQuotientProcess currentSucc : tempSuccessors ) {
										
										LinkedList<PairOfMProcesses> tempList = new LinkedList<PairOfMProcesses>();
										tempList.addAll( currentSucc.getProcesses() );
										
										for ( dataStructure.Process sSuccessor : sSuccessors ) {
										
											LinkedList<PairOfMProcesses> tempResultList = new LinkedList<PairOfMProcesses>();
											tempResultList.addAll( tempList );
											tempResultList.addLast( new PairOfMProcesses( (MProcess)sSuccessor, (MProcess)tSuccessor ) );											
											resultSuccessors.addLast( new dMTSQuotientProcess( 0, tempQuotient, tempResultList ) );
										
										}
										
									}
									
									// Each further t-successor multiplies the candidate count by
									// the number of s-successors.
									tempSuccessors = resultSuccessors;
									
								}
								
							}
							
							maySuccessors.addAll( tempSuccessors );
												
						}
						else {
							
							// Later pairs extend every existing candidate. A pair with no
							// t-successors leaves maySuccessors unchanged, while a pair with
							// t-successors but no s-successors empties it, so the next pair starts
							// over.
							LinkedList<dMTSQuotientProcess> tempSuccessors = new LinkedList<dMTSQuotientProcess>();
							tempSuccessors.addAll( maySuccessors );
							
							// Compute maySuccessors * tSuccessors
							for ( dataStructure.Process tSuccessor : tSuccessors ) {
								
								LinkedList<dMTSQuotientProcess> resultSuccessors = new LinkedList<dMTSQuotientProcess>();
								
								for ( dMTSQuotientProcess currentSucc : tempSuccessors ) {
									
									LinkedList<PairOfMProcesses> tempList = new LinkedList<PairOfMProcesses>();
									tempList.addAll( currentSucc.getProcesses() );
									
									for ( dataStructure.Process sSuccessor : sSuccessors ) {
									
										LinkedList<PairOfMProcesses> tempResultList = new LinkedList<PairOfMProcesses>();
										tempResultList.addAll( tempList );
										tempResultList.addLast( new PairOfMProcesses( (MProcess)sSuccessor, (MProcess)tSuccessor ) );											
										resultSuccessors.addLast( new dMTSQuotientProcess( 0, tempQuotient, tempResultList ) );
									
									}
									
								}
								
								tempSuccessors = resultSuccessors;
								
							}
							
							maySuccessors.clear();
							maySuccessors.addAll( tempSuccessors );
							
						}
						
					}
					
					// Holds the graph state that each candidate maps to, whether new or existing;
					// the disjunctive step below chooses its branches from these.
					LinkedList<dMTSQuotientProcess> actualSuccessors = new LinkedList<dMTSQuotientProcess>();
					
					// Now create may successors
					for ( dMTSQuotientProcess currentProcess : maySuccessors ) {
						
						// A candidate matches an existing state when both hold the same number of
						// pairs and each list contains all pairs of the other, so a candidate with
						// a repeated pair matches no other set. contains compares using
						// PairOfMProcesses.equals. Processed states are searched
						// first, then the worklist.
						boolean alreadyProcessed = false;
						boolean alreadyUnprocessed = false;
						// ID is read only when a match was found.
						int ID = 0;
						
						for ( dMTSQuotientProcess processedProcess : this.processedStates ) {
							
							LinkedList<PairOfMProcesses> setOfStates = processedProcess.getProcesses();
							
							if ( currentProcess.getProcesses().size() == setOfStates.size() ) {
							
								boolean different = false;
								
								for ( PairOfMProcesses currentPair : currentProcess.getProcesses() ) 
									if ( !setOfStates.contains( currentPair ) ) {
										different = true;
										break;
									}								
								
								if ( !different && currentProcess.getProcesses().containsAll( setOfStates ) ) {
									alreadyProcessed = true;
									ID = processedProcess.getID();
									break;
								}
								
							}							
							
						}
						
						if ( !alreadyProcessed ) {
							// The worklist is searched only when no processed state matched. Its
							// states are already in tempQuotient, so the lookup by ID below finds
							// them.
							for ( dMTSQuotientProcess unprocessedProcess : this.unprocessedStates ) {
								
								LinkedList<PairOfMProcesses> setOfStates = unprocessedProcess.getProcesses();
								
								if ( currentProcess.getProcesses().size() == setOfStates.size() ) {
								
									boolean different = false;
									
									for ( PairOfMProcesses currentPair : currentProcess.getProcesses() ) 
										if ( !setOfStates.contains( currentPair ) ) {
											different = true;
											break;
										}								
									
									if ( !different && currentProcess.getProcesses().containsAll( setOfStates ) ) {
										alreadyUnprocessed = true;
										ID = unprocessedProcess.getID();
										break;
									}
									
								}
								
							}
						}
						
						if ( !( alreadyProcessed || alreadyUnprocessed ) ) {
							
							// Introduce a new state and a may transition to it
							dMTSQuotientProcess targetProcess = new dMTSQuotientProcess( this.processCounter++, tempQuotient, currentProcess.getProcesses() );
							tempQuotient.addProcess( targetProcess );
							actualSuccessors.add( targetProcess );
							
							this.unprocessedStates.addLast( targetProcess );
							toExplore.addMayTransition( new Transition( action, targetProcess, TypeOfTransition.MAY ) );						
							
						}
						else {
							
							// The matched state is fetched from the graph by ID and cast back to
							// the quotient state type.
							dMTSQuotientProcess target = (dMTSQuotientProcess)tempQuotient.getProcess( ID );
							toExplore.addMayTransition( new Transition( action, target, TypeOfTransition.MAY ) );
							actualSuccessors.add( target );
								
						}
						
					}
					
					// Now build disjunctive transitions
					if ( toExplore.getAssignment().getModality( action ).equals( TypeOfTransition.MUST ) ) {
						
						// Compute logic combination of must-successors
						for ( PairOfMProcesses currentPair : toExplore.getProcesses() ) {
							
							// Disjunctive transitions are added only for pairs whose first process
							// has must successors for the action. Each such successor s yields one
							// disjunctive transition; its branches are the reached states that
							// contain a pair (s, t) where t is a must successor of the same pair's
							// second process.
							if ( !currentPair.getFirstProcess().getMustSuccessors( action ).isEmpty() ) {
								
								// Add disjunctive transitions
								
								Collection<dataStructure.Process> mustTTargets = currentPair.getSecondProcess().getMustSuccessors( action );
								
								for ( dataStructure.Process mustSTarget : currentPair.getFirstProcess().getMustSuccessors( action ) ) {
									
									Collection<Transition> disjunctiveTran = new ArrayList<Transition>();
									
									for ( dMTSQuotientProcess currentState : actualSuccessors ) {
										
										boolean addToTran = false;
										
										for ( PairOfMProcesses insidePair : currentState.getProcesses() )
											if ( insidePair.getFirstProcess().equals( mustSTarget ) && mustTTargets.contains( insidePair.getSecondProcess() ) ) {
												addToTran = true;
												break;
											}
										
										if ( addToTran )										
											disjunctiveTran.add( new Transition( action, currentState, TypeOfTransition.MUST ) );
										
									}
									
									// If no reached state qualifies, the disjunctive transition is
									// added with an empty set of branches.
									toExplore.addDisjunctiveTransition( new DisjunctiveTransition( tempQuotient, disjunctiveTran ) );
									
								}
								
							}
							
						}
						
					}
					
				}
				
			}
			
		}
		
		// Pruning starts from the initial state, and the pruned graph is copied under the
		// generated name before it is stored.
		Pruning pruning = new Pruning( this.bmtsCounter );
		pruning.computePruning( initialState, true );
		this.quotient = (DMTS)pruning.getPruning().getCopy( this.name );
		
	}
	
	
	/**
	 * Returns null before the first computeQuotient call and the most recent result after it.
	 */
	public DMTS getQuotient() {
		return this.quotient;
	}
	
	
}
