/*
 * Maps action names to a modality (MAY, MUST or MAYNOT), carries an inconsistency flag, and
 * combines two such mappings by refinement check, greatest lower bound and quotient. Entries live
 * in an ordered list of ActionModality. An action that is not listed reads as MAYNOT, and
 * addAssignment can only upgrade an entry that is still MAYNOT. getGLB and getQuotient build a
 * fresh assignment; at the first conflict they return it marked inconsistent, holding whatever
 * entries were added so far.
 */
package dataStructure;

import java.util.Collection;
import java.util.LinkedList;

public class ActionAssignment {

	
	/**
	 * Entries in insertion order; lookups take the first entry for an action.
	 */
	private LinkedList<ActionModality> assignment;
	
	/**
	 * Nothing clears this flag once it is set; while it is set, contains answers false.
	 */
	private boolean isInconsistent;
	
	
	/* -------- CONSTRUCTOR -------- */
	public ActionAssignment() {
		
		this.assignment = new LinkedList<ActionModality>();
		this.isInconsistent = false;
		
	}
	
	/**
	 * Lists every given action as MAYNOT. getModality reads this the same as an unlisted action,
	 * but contains now returns true for it.
	 */
	public ActionAssignment( Collection<String> actions ) {
		
		this.assignment = new LinkedList<ActionModality>();
		
		for ( String action : actions )
			this.assignment.add( new ActionModality( action, TypeOfTransition.MAYNOT ) );
		
		this.isInconsistent = false;
		
	}
	
	
	/**
	 * Records the process's modality for each given action, in the order given.
	 */
	public ActionAssignment( Collection<String> actions, MProcess process ) {
		
		this.assignment = new LinkedList<ActionModality>();
		
		for ( String action : actions )
			this.assignment.add( new ActionModality( action, process.getModality( action ) ) );
		
		this.isInconsistent = false;
		
	}
	
	
	/**
	 * Lists only the actions the process reports as outgoing.
	 */
	public ActionAssignment( MProcess process ) {
		
		this.assignment = new LinkedList<ActionModality>();
		
		for ( String action : process.getOutgoingActions() )
			this.assignment.add( new ActionModality( action, process.getModality( action ) ) );
		
		this.isInconsistent = false;
		
	}
	
	
	/* -------- GET METHODS -------- */
	public TypeOfTransition getModality( String action ) {
		
		// An unlisted action returns MAYNOT, so this cannot tell a missing action from an explicit
		// MAYNOT; contains can.
		for ( ActionModality currentPair : this.assignment )
			if ( currentPair.getAction().equals( action ) )
				return currentPair.getModality();
		
		return TypeOfTransition.MAYNOT;
		
	}
	
	
	public Collection<ActionModality> getAssignments() {
		// Returns the internal list itself, so changes made through it alter this assignment.
		return this.assignment;
	}
	
	
	public Collection<String> getOutgoingActions() {
		
		LinkedList<String> toReturn = new LinkedList<String>( );
		
		// MAY and MUST actions both count as outgoing, in list order.
		for ( ActionModality currentPair : this.assignment )	
			if ( !currentPair.getModality().equals( TypeOfTransition.MAYNOT ) )
				toReturn.add( currentPair.getAction() );
		
		return toReturn;
		
	}
	
	
	public boolean addAssignment( String action, TypeOfTransition modality ) {
		
		// An existing entry keeps a MAY or MUST value, because setModality only replaces MAYNOT
		// and returns false otherwise; this method never adds a duplicate entry.
		for ( ActionModality currentPair : this.assignment )
			if ( currentPair.getAction().equals( action ) )
				// Trying to modify the value
				return currentPair.setModality( modality );
		
		this.assignment.add( new ActionModality( action, modality ) );
		
		return true;
		
	}
	
	
	public boolean isInconsistent() {
		return this.isInconsistent;
	}
	
	
	public boolean isEmpty() {
		return this.assignment.isEmpty();
	}
	
	
	public boolean contains( String action ) {
		
		// An inconsistent assignment reports that it contains no action, even one it lists.
		if ( !this.isInconsistent )
			// Check it
			for ( ActionModality currentPair : this.assignment )
				if ( currentPair.getAction().equals( action ) )
					return true;
		
		return false;
		
	}
	
	
	/* -------- SET METHODS -------- */
	public void setInconsistent() {
		this.isInconsistent = true;
	}
	
	
	/* -------- ACTIONS -------- */
	public boolean refines( ActionAssignment rightAssignment ) {
		
		// An inconsistent left side refines anything, and no consistent side refines an
		// inconsistent one. The left check runs first, so two inconsistent assignments give true.
		if ( this.isInconsistent )
			return true;
		
		if ( rightAssignment.isInconsistent() )
			return false;
		
		// Per left action: MAY needs a right MAY, MUST needs a right MAY or MUST, and MAYNOT is
		// not checked; an unlisted right action counts as MAYNOT. Example: {a:MUST} refines
		// {a:MAY}, but {a:MAY} does not refine {a:MUST}.
		for ( ActionModality currentPair : this.assignment ) {
			
			String action = currentPair.getAction();
			
			if ( currentPair.getModality().equals( TypeOfTransition.MAY ) ) {
				
				if ( !rightAssignment.getModality( action ).equals( TypeOfTransition.MAY ) )
					return false;
				
			}
			else
			if ( currentPair.getModality().equals( TypeOfTransition.MUST ) ) {
				
				if ( rightAssignment.getModality( action ).equals( TypeOfTransition.MAYNOT ) )
					return false;
				
			}
			
		}
		
		// Check dual
		for ( ActionModality currentPair : rightAssignment.getAssignments() ) {
			
			// Every right MUST must also be MUST on the left, which catches right MUST actions
			// that the left lists as MAYNOT or does not list.
			String action = currentPair.getAction();
			
			if (  currentPair.getModality().equals( TypeOfTransition.MUST ) ) {
				
				if ( !this.getModality( action ).equals( TypeOfTransition.MUST ) )
					return false;
				
			}
			
		}
		
		return true;
		
	}
	
	
	/**
	 * Greatest lower bound. MAY takes the other side's modality, and a MUST meeting MAYNOT makes
	 * the result inconsistent. Example: {a:MAY, b:MUST} with {a:MUST, b:MAY, c:MAYNOT} gives
	 * {a:MUST, b:MUST, c:MAYNOT}. An action that only one side lists keeps that side's modality,
	 * as every action does when the other side is empty: the quotients this combines make an
	 * action that neither of their processes offers MAY.
	 */
	public ActionAssignment getGLB( ActionAssignment rightAssignment ) {
		
		ActionAssignment result = new ActionAssignment();
		
		if ( this.isInconsistent || rightAssignment.isInconsistent() ) {
		
			result.setInconsistent();
			return result;
		
		}
		
		// Copying one side when the other is empty goes entry by entry through addAssignment, so
		// the result never shares the list.
		if ( this.assignment.isEmpty() ) {
			
			// Copy the right assignment
			for ( ActionModality currentPair : rightAssignment.getAssignments() )
				result.addAssignment( currentPair.getAction(), currentPair.getModality() );
			
			return result;
			
		}
		
		if ( rightAssignment.isEmpty() ) {
			
			// Copy this assignment
			for ( ActionModality currentPair : this.assignment )
				result.addAssignment( currentPair.getAction(), currentPair.getModality() );
			
			return result;
			
		}
		
		for ( ActionModality currentPair : this.assignment ) {
			
			String action = currentPair.getAction();
			
			if ( currentPair.getModality().equals( TypeOfTransition.MAY ) ) {
				
				// Look in the right assignment; an action it does not list stays MAY
				result.addAssignment( action, rightAssignment.contains( action ) ? rightAssignment.getModality( action ) : TypeOfTransition.MAY );
				
			}
			else
			if ( currentPair.getModality().equals( TypeOfTransition.MUST ) ) {
				
				// Look in the right assignment; an action it does not list stays MUST
				if ( !rightAssignment.contains( action ) || !rightAssignment.getModality( action ).equals( TypeOfTransition.MAYNOT ) )
					result.addAssignment( action, TypeOfTransition.MUST );
				else {
					// Returning here leaves the entries added so far in the inconsistent result,
					// although contains now answers false for them.
					result.setInconsistent();
					return result;
				}
				
			}
			else {
				// MAYNOT case
				if ( !rightAssignment.getModality( action ).equals( TypeOfTransition.MUST ) )
					result.addAssignment( action, TypeOfTransition.MAYNOT );
				else {
					result.setInconsistent();
					return result;
				}
				
			}
			
		}
	
		// Analyze the dual
		for ( ActionModality currentPair : rightAssignment.getAssignments() ) {
			
			String action = currentPair.getAction();
			
			// result.contains sees only actions added by the loop above, so the right-only actions
			// compare the right side with itself: MUST cannot meet MAYNOT here, and each action
			// keeps its modality when it is listed once.
			if ( !result.contains( action ) ) {
				
				if ( currentPair.getModality().equals( TypeOfTransition.MAY ) ) {
					
					// Look in the right assignment
					result.addAssignment( action, rightAssignment.getModality( action ) );
					
				}
				else
				if ( currentPair.getModality().equals( TypeOfTransition.MUST ) ) {
					
					// Look in the right assignment
					if ( !rightAssignment.getModality( action ).equals( TypeOfTransition.MAYNOT ) )
						result.addAssignment( action, TypeOfTransition.MUST );
					else {
						result.setInconsistent( );
						return result;
					}
					
				}
				else {
					// MAYNOT case
					if ( !rightAssignment.getModality( action ).equals( TypeOfTransition.MUST ) )
						result.addAssignment( action, TypeOfTransition.MAYNOT );
					else {
						result.setInconsistent( );
						return result;
					}
					
				}
					
				
			}
			
		}
		
		return result;
		
	}
	
	
	/**
	 * Per left action: MAY stays MAY; MUST needs a right MUST, or else the result is inconsistent;
	 * MAYNOT gives MAY when the right side is MAYNOT or unlisted, and MAYNOT otherwise. Right-only
	 * actions give MAY when they are MAYNOT, and MAYNOT otherwise. Example: {a:MAYNOT, b:MUST}
	 * with {a:MAY, b:MUST, c:MUST, d:MAYNOT} gives {a:MAYNOT, b:MUST, c:MAYNOT, d:MAY}.
	 */
	public ActionAssignment getQuotient( ActionAssignment rightAssignment ) {
		
		ActionAssignment result = new ActionAssignment();
		
		if ( this.isInconsistent || rightAssignment.isInconsistent() ) {
			
			result.setInconsistent();
			return result;
			
		}
		
		for ( ActionModality currentPair : this.assignment ) {
			
			String action = currentPair.getAction();
			
			if ( currentPair.getModality().equals( TypeOfTransition.MAY ) )
				result.addAssignment( action, TypeOfTransition.MAY );
			else
			if ( currentPair.getModality().equals( TypeOfTransition.MUST ) )
				if ( rightAssignment.getModality( action ).equals( TypeOfTransition.MUST ) ) 
					result.addAssignment( action, TypeOfTransition.MUST );
				else {
					result.setInconsistent();
					return result;
				}
			else
				if ( rightAssignment.getModality( action ).equals( TypeOfTransition.MAYNOT ) )
					result.addAssignment( action, TypeOfTransition.MAY );
				else
					result.addAssignment( action, TypeOfTransition.MAYNOT );
				
		}
		
		for ( ActionModality currentPair : rightAssignment.getAssignments() ) {
			
			String action = currentPair.getAction();
			
			// The result is still consistent here, so contains skips exactly the actions the left
			// loop already added.
			if ( !result.contains( action ) ) {
			
				if ( currentPair.getModality().equals( TypeOfTransition.MAYNOT ) )
					
					result.addAssignment( action, TypeOfTransition.MAY );
				
				else
					result.addAssignment( action, TypeOfTransition.MAYNOT );
				
			}
			
		}
		
		return result;
		
	}
	
	
	/* -------- TO STRING -------- */
	@Override
	public String toString() {
		
		// Each entry is followed by a comma, including the last; an empty assignment gives an
		// empty string, and the inconsistency flag is not shown.
		String result = "";
		
		for ( ActionModality currentPair : this.assignment )
			result += currentPair.toString() + ",";
 		
		return result;
		
	}
	
	
}
