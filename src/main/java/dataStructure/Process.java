/*
 * Models one process of a BMTS with two views of its outgoing transitions: transitions, the
 * allowed sets, and overallTransitions, every transition found in any set. addMayTransition,
 * addMustTransition, addSetOfTransitions and removeTransition keep both views in step and mirror
 * changes into the owning BMTS graph. Modal notions are read off the sets: a must transition lies
 * in every set, and a may transition can be toggled in any set to reach another existing set.
 * Identity, ordering and hashing use only the integer ID.
 */
package dataStructure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JOptionPane;

public class Process implements Comparable<Process> {
	private BMTS bmts;
	private int processID;
	private String name;
	private String displayName;
	/**
	 * Each element is one allowed choice of outgoing transitions. An empty collection means the
	 * process is inconsistent.
	 */
	private Collection<SetOfTransitions> transitions;
	/**
	 * Distinct union of the transitions in all sets, compared with Transition.equals.
	 */
	private Collection<Transition> overallTransitions;

	public Process(int processID, BMTS bmts) {
		this.processID = processID;
		this.bmts = bmts;
		this.name = "";
		this.displayName = "";
		transitions = new ArrayList<SetOfTransitions>();
		overallTransitions = new ArrayList<Transition>();
	}

	public Process(int processID, BMTS bmts, String name) {
		this.processID = processID;
		this.bmts = bmts;
		this.name = name;
		this.displayName = "";
		transitions = new ArrayList<SetOfTransitions>();
		overallTransitions = new ArrayList<Transition>();
	}

	public Process(int processID, BMTS bmts, String name, String displayName) {
		this.processID = processID;
		this.bmts = bmts;
		this.name = name;
		this.displayName = displayName;
		transitions = new ArrayList<SetOfTransitions>();
		overallTransitions = new ArrayList<Transition>();
	}

	// Builds Sets of Transitions from known Must and May transitions.
	public Collection<SetOfTransitions> BuildConvexSet(
			Collection<Transition> must, Collection<Transition> may) {
		ArrayList<SetOfTransitions> setsToReturn = new ArrayList<SetOfTransitions>();
		// The sets hold BOOLEAN copies, so the given may and must transitions keep their types.
		SetOfTransitions mustSet = new SetOfTransitions();
		for (Transition tran : must)
			mustSet.addTransition(tran);
		// The all-must set always comes first, and each may-only transition then doubles the
		// collection.
		setsToReturn.add(mustSet);
		if (!may.isEmpty())
			for (Transition tran : may) {
				// For example, must {a} with may {b} gives {a} and {a,b}. Adding may {c} then
				// gives {a}, {a,b}, {a,c} and {a,b,c}.
				AddMayToSetsOfTransitions(tran, setsToReturn);
			}
		return setsToReturn;
	}

	// Adds a copy of every given set extended by the May Transition.
	private void AddMayToSetsOfTransitions(Transition transition,
			Collection<SetOfTransitions> sets) {
		// New sets are collected separately so that sets is not changed while it is being
		// iterated.
		Collection<SetOfTransitions> setsToAdd = new ArrayList<SetOfTransitions>();
		for (SetOfTransitions currentset : sets) {
			SetOfTransitions temp = new SetOfTransitions(
					currentset.getTransitions());
			// A copy is kept only when addTransition reports that the transition was added.
			if (temp.addTransition(transition))
				setsToAdd.add(temp);
		}
		sets.addAll(setsToAdd);
	}

	// Adds a copy of every current Set of Transitions extended by the given May Transition.
	public boolean addMayTransition(Transition transition) {
		boolean isNew = !overallTransitions.contains(transition);
		if (isNew) {
			overallTransitions.add(transition);
			getUnderlyingBMTS().getGraph().addTransition(this, transition);
		}
		ArrayList<SetOfTransitions> setsToAdd = new ArrayList<SetOfTransitions>();// no
																					// concurrent
																					// error
		if (!transitions.isEmpty()) {
			for (SetOfTransitions currentset : transitions) {
				SetOfTransitions temp = new SetOfTransitions(
						currentset.getTransitions());
				// The extended copy is skipped when an equal set is already stored.
				if (temp.addTransition(transition) && !transitions.contains(temp))
					setsToAdd.add(temp);
			}
		} else {
			setsToAdd.add(new SetOfTransitions());
			SetOfTransitions temp = new SetOfTransitions();
			temp.addTransition(transition);
			setsToAdd.add(temp);
		}
		transitions.addAll(setsToAdd);
		return isNew;

	}

	// Inserts given Must Transition to all current Sets of Transitions.
	public boolean addMustTransition(Transition transition) {
		boolean isNew = !overallTransitions.contains(transition);
		if (isNew) {
			overallTransitions.add(transition);
			getUnderlyingBMTS().getGraph().addTransition(this, transition);
		}
		// With no sets yet, a must transition starts a single set {t}. Otherwise it is added in
		// place to every existing set, so the may/must order of calls gives the same sets.
		if (transitions.isEmpty()) {
			SetOfTransitions setToAdd = new SetOfTransitions();
			setToAdd.addTransition(transition);
			transitions.add(setToAdd);
		} else {
			for (SetOfTransitions currentset : transitions) {
				currentset.addTransition(transition);
			}
		}
		return isNew;
	}

	// smart add Set Of Transitions to current collection of SetOfTransitions
	public boolean addSetOfTransitions(SetOfTransitions setOfTransitions) {
		boolean isAlreadyInserted = false;
		for (SetOfTransitions currentSetOfTransitions : transitions)
			if (currentSetOfTransitions.equals(setOfTransitions)) {
				isAlreadyInserted = true;
				break;// found the same set, do not insert it;
			}
		// did not find the set
		if (!isAlreadyInserted) {
			// Only a set not already present adds its new transitions to overallTransitions and
			// the graph.
			transitions.add(setOfTransitions);// insert into collection and check if
												// overall transitions need
												// updating
			for (Transition currentTransition : setOfTransitions.getTransitions()) {
				boolean isNew = !overallTransitions.contains(currentTransition);
				if (isNew) {
					overallTransitions.add(currentTransition);
					getUnderlyingBMTS().getGraph().addTransition(this,
							currentTransition);
				}
			}
		}
		return !isAlreadyInserted;
	}

	// smart add Set Of Transitions to current collection of SetOfTransitions
	public boolean addSetOfTransitionsNoGraph(SetOfTransitions setOfTransitions) {
		boolean isAlreadyInserted = false;
		for (SetOfTransitions currentSetOfTransitions : transitions)
			if (currentSetOfTransitions.equals(setOfTransitions)) {
				isAlreadyInserted = true;
				break;// found the same set, do not insert it;
			}
		// did not find the set
		if (!isAlreadyInserted) {
			transitions.add(setOfTransitions);// insert into collection and check if
												// overall transitions need
												// updating
			for (Transition currentTransition : setOfTransitions.getTransitions()) {
				boolean isNew = !overallTransitions.contains(currentTransition);
				if (isNew) {
					overallTransitions.add(currentTransition);
				}
			}
		}
		return !isAlreadyInserted;
	}

	public Collection<SetOfTransitions> getSetOfTransitions() {
		// The returned collection is a new list, but it holds the same SetOfTransitions objects.
		Collection<SetOfTransitions> collectionToReturn = new ArrayList<SetOfTransitions>();
		collectionToReturn.addAll(transitions);
		return collectionToReturn;
	}

	/**
	 * Returns the live collection, so callers that remove while iterating must copy it first.
	 */
	public Collection<Transition> getOverallTransitions() {
		return overallTransitions;
	}

	public Collection<Transition> getOverallTransitions(String action) {
		Collection<Transition> toReturn = new ArrayList<Transition>();
		for (Transition currentTran : overallTransitions)
			if (currentTran.getAction().equals(action))
				toReturn.add(currentTran);
		return toReturn;
	}

	/**
	 * Same filter as getOverallTransitions(String), returned as a LinkedList.
	 */
	public Collection<Transition> getTransitions(String action) {
		LinkedList<Transition> listToReturn = new LinkedList<Transition>();
		for (Transition tran : overallTransitions)
			if (tran.getAction().equals(action))
				listToReturn.add(tran);
		return listToReturn;
	}

	public Collection<SetOfTransitions> getMatchingSets(SetOfTransitions set) {
		Collection<SetOfTransitions> toReturn = new ArrayList<SetOfTransitions>();
		// An empty query matches only when an empty set is stored, and a fresh empty set is
		// returned in that case.
		if (set.getSize() == 0) {
			if (transitions.contains(new SetOfTransitions()))
				toReturn.add(new SetOfTransitions());
		} else {
			for (SetOfTransitions tempSet : transitions) {
				// Mutual containment compares the distinct actions, so {a-to-1, a-to-2} matches a
				// stored set whose only action is a.
				if (tempSet.getActions()
						.containsAll(set.getActions())
						&& set.getActions().containsAll(tempSet.getActions()))// both
																				// sets
																				// have
																				// the
																				// same
																				// actions
					toReturn.add(tempSet);
			}
		}
		return toReturn;
	}

	public LinkedList<String> getOutgoingActions() {
		LinkedList<String> listToReturn = new LinkedList<String>();
		for (Transition transition : overallTransitions)
			if (!listToReturn.contains(transition.getAction()))
				listToReturn.add(transition.getAction());
		return listToReturn;
	}

	// removes transitions from current process and checks if it exists in other
	// sets of transitions
	public boolean removeTransition(Transition transition) {
		// The graph is updated even when the transition is not part of this process.
		bmts.getGraph().removeTransition(this, transition);
		ArrayList<SetOfTransitions> setsToRemove = new ArrayList<SetOfTransitions>();// remove
																						// the
																						// sets
																						// that
																						// contain
																						// the
																						// current
																						// transition
		ArrayList<Transition> potentialRemove = new ArrayList<Transition>();// remove
																			// transitions
																			// from
																			// overall
																			// transitions
		if (overallTransitions.contains(transition)) {
			// Every set holding the transition is dropped, and each transition in those sets
			// becomes a removal candidate.
			for (SetOfTransitions currentSetOfTransitions : transitions)
				if (currentSetOfTransitions.contains(transition)) {
					setsToRemove.add(currentSetOfTransitions);
					for (Transition currentTran : currentSetOfTransitions
							.getTransitions())
						if (!potentialRemove.contains(currentTran))
							potentialRemove.add(currentTran);
				}
			transitions.removeAll(setsToRemove);
			// A candidate leaves overallTransitions and the graph only if no remaining set still
			// holds it. For example, sets {}, {a}, {a,b} and {b} minus a keep b because {b}
			// survives.
			for (Transition currentTran : potentialRemove) {
				boolean toRemove = true;
				for (SetOfTransitions currentSet : transitions)
					if (currentSet.contains(currentTran)) {
						toRemove = false;
						break;
					}
				if (toRemove) {
					bmts.getGraph().removeTransition(this, currentTran);
					overallTransitions.remove(currentTran);
				}
			}
			overallTransitions.remove(transition);
			return true;
		} else
			return false;
	}

	public void clearTransitions() {
		transitions.clear();
		overallTransitions.clear();
	}

	public boolean isConsistent() {
		// A process without an allowed set of transitions is inconsistent.
		return !transitions.isEmpty();
	}

	public boolean isDeterministic() {
		// Each pair of transitions with the same action is compared, so this costs quadratic time
		// in the number of transitions.
		for (Transition tran1 : overallTransitions)
			for (Transition tran2 : this.getTransitions(tran1.getAction()))
				if (!tran1.getTarget().equals(tran2.getTarget()))
					return false;
		return true;

	}

	public boolean isUDeterministic() {
		for (SetOfTransitions currentSet : transitions) {
			if (!currentSet.isUDeterministic())
				return false;
		}
		return true;
	}

	// Checks if the given transition is a must transition by checking if given
	// transition is inside every set of this Process.
	public boolean isMustTransition(Transition tran) {
		// With no sets, any transition in overallTransitions counts as must.
		if (!overallTransitions.contains(tran))
			return false;
		for (SetOfTransitions currentSet : transitions)
			if (!currentSet.contains(tran))
				return false;
		return true;
	}

	// Checks if the given transition is a may transition by checking that for
	// every set, the same set with the transition added or removed also exists.
	public boolean isMayTransition(Transition tran) {
		// A transition outside overallTransitions shows a message dialog as well as returning
		// false.
		if (!overallTransitions.contains(tran)) {
			JOptionPane.showMessageDialog(null,
					"Transition is not part of current Process");
			return false;
		} else
			for (SetOfTransitions currentSet : transitions)
				if (!currentSet.contains(tran)) {
					SetOfTransitions testSet = new SetOfTransitions(
							currentSet.getTransitions());
					testSet.addTransition(tran);
					if (!transitions.contains(testSet))
						return false;
				} else {
					SetOfTransitions testSet = new SetOfTransitions(
							currentSet.getTransitions());
					testSet.removeTransition(tran);
					if (!transitions.contains(testSet))
						return false;
				}
		return true;
	}

	public boolean isModal() {
		// Every transition is taken from overallTransitions, so isMayTransition never shows its
		// dialog here.
		if (!overallTransitions.isEmpty())
			for (Transition tran : overallTransitions)
				if (!isMayTransition(tran))
					if (!isMustTransition(tran))
						return false;
		return true;
	}

	public BMTS getUnderlyingBMTS() {
		return bmts;
	}

	public int getID() {
		return processID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getExtendedName() {
		// Without a display name, the ID is shown with the name in brackets when one is set. For
		// example, ID 3 with name s gives 3[s].
		if (displayName.equals("")) {
			String additional = "";
			if (!this.name.equals(""))
				additional = "[" + name + "]";
			return processID + additional;
		} else
			return displayName;
	}

	/**
	 * Duplicates are detected by action and target only. Neither the sets nor the graph are
	 * touched.
	 */
	public void addOutgoingTransition(Transition transition) {
		boolean alreadyThere = false;
		for (Transition tran : overallTransitions)
			if (tran.getAction().equals(transition.getAction())
					&& tran.getTarget().equals(transition.getTarget())) {
				alreadyThere = true;
				break;
			}
		if (!alreadyThere)
			overallTransitions.add(transition);
	}

	public void removeOutgoingTransition(Transition transition) {
		overallTransitions.remove(transition);
	}

	public String toString() {
		if (displayName.equals(""))
			return Integer.toString(processID);
		else
			return displayName;
	}

	@Override
	public int compareTo(Process process) {
		// Ordering uses only the ID, matching equals and hashCode.
		if (this.getID() < process.getID())
			return -1;
		else if (this.getID() == process.getID())
			return 0;
		else
			return 1;
	}

	@Override
	public boolean equals(Object object) {
		// Any two processes with the same ID are equal, even when they belong to different BMTS
		// objects.
		if (!(object instanceof Process))
			return false;
		else {
			Process process = (Process) object;
			return this.processID == process.getID();
		}
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + this.processID;
		return result;
	}
}
