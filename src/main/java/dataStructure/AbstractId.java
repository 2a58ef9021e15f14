/*
 * Empty class with only a no-argument constructor and no state.
 */
package dataStructure;

public class AbstractId {

	public AbstractId() {
	
	}
	
}
