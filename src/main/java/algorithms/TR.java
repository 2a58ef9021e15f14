package algorithms;

import dataStructure.BMTS;

/**
 * Abstract class for Refinement algorithms 
*/

public abstract class TR {
	/**
	 * BMTS to the left
	 */
	protected BMTS abstractionBMTS;
	/**
	 * BMTS to the right
	 */
	protected BMTS refinementBMTS;

	/**
	 * Processes given to computeTR are expected to belong to abstractionBMTS and refinementBMTS
	 * respectively.
	 */
	public TR(BMTS abstractionBMTS, BMTS refinementBMTS) {
		this.abstractionBMTS = abstractionBMTS;
		this.refinementBMTS = refinementBMTS;
	}
	
	/**
	 * computes whether or not abstractionProcess ThoroughRefined refinementProcess
	 * @param abstractionProcess a process of abstractionBMTS
	 * @param refinementProcess a process of refinementBMTS
	 * @return whether or not abstractionProcess ThoroughRefined refinementProcess
	 */
	public abstract boolean computeTR (dataStructure.Process abstractionProcess, dataStructure.Process refinementProcess);
	
}
