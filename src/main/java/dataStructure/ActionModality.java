/*
 * Pairs an action name with its modality, which can change only while it is MAYNOT.
 */
package dataStructure;

public class ActionModality {

	
	private String action;
	
	private TypeOfTransition modality;
	
	
	public ActionModality( String action, TypeOfTransition modality ) {
		
		this.action   = action;
		this.modality = modality;
		
	}

	
	public String getAction() {
		return this.action;
	}
	
	
	public TypeOfTransition getModality() {
		return this.modality;
	}
	
	
	/**
	 * Stores the new value and returns true only when the current value is MAYNOT; once set, a MAY
	 * or MUST is final.
	 */
	public boolean setModality( TypeOfTransition modality ) {
		
		if ( this.modality.equals( TypeOfTransition.MAYNOT ) ) {
			this.modality = modality;
			return true;
		}
		
		return false;
		
	}	
	
}
