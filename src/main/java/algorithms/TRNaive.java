package algorithms;

import dataStructure.BMTS;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * naive algorithm to decide Thorough Refinement
*/

public class TRNaive extends TR {
	
	/**
	 * None of these fields are set by the constructor. setsForSubsetCreation, subSet and
	 * setsToCheck must be assigned before the subset helpers run.
	 */
	private HashSet<SubsetNode> nodesToProcess;
	private HashSet<SubsetNode> con;
	private TrSet[] setsForSubsetCreation; //auxiliary data structure for the subsets' creation
	private LinkedList<TrSet> subSet; //auxiliary data structure for the subsets' creation
	private HashSet<TrSet[]> setsToCheck; //combinations of subsets to check
	private ArrayList<dataStructure.Process> refinementProcesses;

	public TRNaive(BMTS abstractionBMTS, BMTS refinementBMTS) {
		super(abstractionBMTS, refinementBMTS);
	}

	@Override
	public boolean computeTR(dataStructure.Process abstractionProcess, dataStructure.Process refinementProcess) {
		// TODO
		
		return true;
	}
	
	private void subsetCreation (int disallowedTransitionsIndex, LinkedList<dataStructure.Process> newProcessList, dataStructure.Process newProcess) {
		//TODO
	}
	
	/**
	 * recursively creates all subsets of the processes of setsForSubsetCreation[index] and adds them to subSet
	 */
	private void subsetCreation (int index, int internalIndex, ArrayList<dataStructure.Process> processList) {
		// The copy lets one recursive branch exclude the current process while the other includes
		// it, so processList itself is never changed. Three processes give 8 subsets, with the
		// empty subset added first.
		ArrayList<dataStructure.Process> processList2 = new ArrayList<dataStructure.Process>(processList);
		if (internalIndex == this.setsForSubsetCreation[index].processes.size()) {
			// The TrSet keeps this list without copying it. That is safe only because later calls
			// never modify it.
			subSet.add(new TrSet(setsForSubsetCreation[index].action, setsForSubsetCreation[index].isDisallowed, processList));
		} else {
			processList2.add(setsForSubsetCreation[index].processes.get(internalIndex));
			subsetCreation(index, internalIndex+1, processList);
			subsetCreation(index, internalIndex+1, processList2);
		}		
	}
	
	/**
	 * builds combinations of subsets, one for each entry of setsForSubsetCreation, and adds them to setsToCheck
	 */
	private void addSetsToCheck (int index, TrSet[] list) {
		if (index < this.setsForSubsetCreation.length) {
			subsetCreation(index, 0, new ArrayList<dataStructure.Process>());
			// The deeper levels refill subSet, so this level keeps its own subsets.
			LinkedList<TrSet> levelSubSets = this.subSet;
			for (int z = 0; z < levelSubSets.size(); z++) {
				TrSet[] newList = new TrSet[list.length];
				// Copies the already chosen prefix into a fresh array, so each combination owns
				// its own array.
				for (int t = 0; t < index; t++) {
					newList[t] = list[t];
				}
				newList[index] = new TrSet(levelSubSets.get(z).action, levelSubSets.get(z).isDisallowed, levelSubSets.get(z).processes);
				this.subSet = new LinkedList<TrSet>();
				addSetsToCheck (index+1, newList);
			}
		} else {
			// A HashSet of arrays compares them by identity, so two combinations with equal
			// content are both kept.
			setsToCheck.add(list);
		}
	}

}
