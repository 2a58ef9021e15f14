/*
 * Computes a refinement relation between the processes of two BMTS models. It seeds pairsInRel
 * with every (refined, abstract) pair, then repeatedly drops the pairs that fail checks chosen by
 * the kinds of their two processes, until a whole pass drops nothing. Every check reads pairsInRel
 * as it stood at the start of the pass, so a pair's survival depends on the pairs its successors
 * form. computeRefinement and computeMTSRefinement run the matching fixpoint and then test the
 * pair of initial processes. getRelation prints whatever pairsInRel holds at that moment.
 */
package algorithms;

import dataStructure.BMTS;
import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MProcess;
import dataStructure.PairOfProcesses;
import dataStructure.Process;
import dataStructure.SetOfTransitions;
import dataStructure.Transition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JOptionPane;

/**
 * Holds the two models and the relation between them. Pairs are always ordered (refined process,
 * abstract process), which is the orientation every membership test below relies on.
 */
public class Refinement {

	/**
	 * Right BTS
	 */
	protected BMTS abstractBMTS;

	/**
	 * Left BTS
	 */
	protected BMTS refinedBMTS;

	/**
	 * List of pairs in refinement relation
	 */
	protected HashSet<PairOfProcesses> pairsInRel;

	/**
	 * Constructor
	 * 
	 */
	public Refinement(BMTS leftBTS, BMTS rightBTS) {
		if (rightBTS == null)
			JOptionPane.showMessageDialog(null, "Right BMTS is NULL");

		if (leftBTS == null)
			JOptionPane.showMessageDialog(null, "Left BMTS is NULL");

		// The right argument becomes the abstract side and the left one the refined side, matching
		// the pair order used throughout.
		this.abstractBMTS = rightBTS;
		this.refinedBMTS = leftBTS;
		// The capacity is the product of the two process counts, which is the largest number of
		// pairs the relation can ever hold.
		pairsInRel = new HashSet<PairOfProcesses>(rightBTS
				.getNumberOfProcesses()
				* leftBTS.getNumberOfProcesses());
	}

	/**
	 * Compute the refinement relation by removing pairs until it is stable
	 * 
	 */
	public void computeGenericRelation() {
		// pairType encodes the pair's kind combination. The right process gives 0 for DProcess, 1
		// for MProcess and 2 otherwise, and the left process adds 0, 3 or 6 on the same scale. For
		// example, left MProcess with right DProcess gives 3, left other with right MProcess gives
		// 7, and both other gives 8, which falls to default.
		int pairType = 0;

		boolean changes = true;
		// Failing pairs are collected here rather than removed at once. Removing from pairsInRel
		// while the for-each iterates it would throw ConcurrentModificationException, and
		// deferring also keeps every check in a pass reading the same relation.
		HashSet<PairOfProcesses> tempRel = new HashSet<PairOfProcesses>(
				abstractBMTS.getNumberOfProcesses()
						* refinedBMTS.getNumberOfProcesses());

		// Start with all pairs
		for (Process process1 : refinedBMTS.getProcesses()) {
			for (Process process2 : abstractBMTS.getProcesses()) {
				// Every call re-adds all pairs before refining, so running the computation again
				// on the same instance starts from the full product rather than from the previous
				// result.
				pairsInRel.add(new PairOfProcesses(process1, process2));
			}
		}

		// Then, iterate until it is stable
		while (changes) {
			// Reset at the start of each pass; the loop ends after the first pass that collects no
			// failing pair.
			changes = false;
			for (PairOfProcesses iterPair : pairsInRel) {
				// Classify the pair by the kinds of its processes
				if (iterPair.getSecondProcess() instanceof DProcess) {
					pairType = 0;
				} else if (iterPair.getSecondProcess() instanceof MProcess) {
					pairType = 1;
				} else {
					// Must-sets
					pairType = 2;
				}

				if (iterPair.getFirstProcess() instanceof DProcess) {
					// We can continue
				} else if (iterPair.getFirstProcess() instanceof MProcess) {
					pairType = 3 + pairType;
				} else {
					// Must-sets
					pairType = 6 + pairType;
				}

				switch (pairType) {
				case 0: {
					// Both sides are DProcess, and the checks run in three phases: overall
					// transitions, must transitions, then disjunctive transitions.
					DProcess leftProcess = (DProcess) iterPair
							.getFirstProcess();
					DProcess rightProcess = (DProcess) iterPair
							.getSecondProcess();
					// Transition cases
					for (Transition currentTran : leftProcess
							.getOverallTransitions()) {
						boolean matchFound = false;
						String action = currentTran.getAction();
						for (Transition rightTran : rightProcess
								.getOverallTransitions(action)) {
							if (pairsInRel.contains(new PairOfProcesses(
									currentTran.getTarget(), rightTran
											.getTarget()))) {
								matchFound = true;
								break;
							}
						}
						if (!matchFound) {
							tempRel.add(iterPair);
							changes = true;
							break;
						}
					}

					if (!changes) {
						// Must transition cases
						for (Transition currentTran : rightProcess
								.getMustTransitions()) {
							boolean matchFound = false;
							String action = currentTran.getAction();
							for (Transition leftTran : leftProcess
									.getMustTransitions(action)) {
								if (pairsInRel.contains(new PairOfProcesses(
										leftTran.getTarget(), currentTran
												.getTarget()))) {
									matchFound = true;
									break;
								}
							}
							if (!matchFound) {
								for (DisjunctiveTransition currentDisj : leftProcess
										.getDisjunctiveTransitions()) {
									// Only when there is one action
									if (currentDisj.getActions().size() == 1) {
										boolean actionOK = false;
										ArrayList<PairOfProcesses> pairsToCheck = new ArrayList<PairOfProcesses>();
										for (Transition tran : currentDisj
												.getTransitions()) {
											if (tran.getAction().equals(action)) {
												actionOK = true;
												pairsToCheck
														.add(new PairOfProcesses(
																tran.getTarget(),
																currentTran
																		.getTarget()));
											}
										}

										// actionOK is needed because, when the disjunction's
										// action differs, pairsToCheck stays empty and containsAll
										// on an empty list would be true, giving a match that
										// should not count.
										if (actionOK
												&& pairsInRel
														.containsAll(pairsToCheck)) {
											matchFound = true;
											break;
										}
									}
								}
							}
							if (!matchFound) {
								tempRel.add(iterPair);
								changes = true;
								break;
							}
						}

						if (!changes) {
							// Disjunctive transition cases
							for (DisjunctiveTransition currentDisj : rightProcess
									.getDisjunctiveTransitions()) {
								boolean matchFound = false;

									for (Transition leftMust : leftProcess
											.getMustTransitions()) {
										for (Transition rightTran : currentDisj
												.getTransitions()) {
											if (rightTran.getAction().equals(
													leftMust.getAction())
													&& pairsInRel
															.contains(new PairOfProcesses(
																	leftMust.getTarget(),
																	rightTran
																			.getTarget()))) {
												matchFound = true;
												break;
											}
										}
									}
								if (!matchFound) {
									// Otherwise some left disjunction must have every branch
									// matched by a same-action right branch with related targets.
									// localMatch starts true, so a left disjunction with no
									// transitions counts as a match.
									for (DisjunctiveTransition currentLeftDisj : leftProcess
											.getDisjunctiveTransitions()) {
										boolean localMatch = true;
										for (Transition currentLeftTran : currentLeftDisj
												.getTransitions()) {
											boolean leftTranMatch = false;
											for (Transition currentRightTran : currentDisj
													.getTransitions()) {
												if (currentRightTran
														.getAction().equals(
																currentLeftTran
																		.getAction())
														&& pairsInRel
																.contains(new PairOfProcesses(
																		currentLeftTran
																				.getTarget(),
																		currentRightTran
																				.getTarget()))) {
													leftTranMatch = true;
													break;
												}
											}
											if (!leftTranMatch) {
												localMatch = false;
												break;
											}
										}
										if (localMatch) {
											matchFound = true;
											break;
										}
									}
								}
								
								if (!matchFound) {
									tempRel.add(iterPair);
									changes = true;
									break;
								}
							}
						}
					}

				}
					break;

				case 1: {
					// Left DProcess, right MProcess: the same overall and must checks as the first
					// case, with no disjunctive phase.
					DProcess leftProcess = (DProcess) iterPair
							.getFirstProcess();
					MProcess rightProcess = (MProcess) iterPair
							.getSecondProcess();

					for (Transition currentTran : leftProcess
							.getOverallTransitions()) {
						boolean matchFound = false;
						String action = currentTran.getAction();
						for (Transition rightTran : rightProcess
								.getOverallTransitions(action)) {
							if (pairsInRel.contains(new PairOfProcesses(
									currentTran.getTarget(), rightTran
											.getTarget()))) {
								matchFound = true;
								break;
							}
						}
						if (!matchFound) {
							tempRel.add(iterPair);
							changes = true;
							break;
						}
					}

					if (!changes) {
						for (Transition currentTran : rightProcess
								.getMustTransitions()) {
							boolean matchFound = false;
							String action = currentTran.getAction();
							for (Transition leftTran : leftProcess
									.getMustTransitions(action)) {
								if (pairsInRel.contains(new PairOfProcesses(
										leftTran.getTarget(), currentTran
												.getTarget()))) {
									matchFound = true;
									break;
								}
							}
							if (!matchFound) {
								tempRel.add(iterPair);
								changes = true;
								break;
							}
						}
					}
				}
					break;

				case 2: {
					// The right side is of the third kind. Each set built from the left process
					// must have at least one set among the right's matching sets for which
					// isPairCorrect holds. No matching set at all removes the pair directly.
					DProcess leftProcess = (DProcess) iterPair
							.getFirstProcess();
					Process rightProcess = iterPair.getSecondProcess();
					Collection<SetOfTransitions> leftSets = leftProcess
							.buildSetOfTransitions();

					for (SetOfTransitions set : leftSets) {
						boolean correct = false;
						Collection<SetOfTransitions> matchingSets = rightProcess
								.getMatchingSets(set);

						if (matchingSets.isEmpty()) {
							tempRel.add(iterPair);
							changes = true;
							break;
						} else {
							for (SetOfTransitions rightset : matchingSets) {
								if (isPairCorrect(set, rightset)) {
									correct = true;
									break;
								}
							}

							if (!correct) {
								tempRel.add(iterPair);
								changes = true;
								break;
							}
						}
					}

				}
					break;

				case 3: {
					// Left MProcess, right DProcess: the overall and must checks are as in the
					// first case. A right disjunction can be satisfied only by a left must
					// transition; there is no left-disjunction fallback here.
					MProcess leftProcess = (MProcess) iterPair
							.getFirstProcess();
					DProcess rightProcess = (DProcess) iterPair
							.getSecondProcess();

					// Transition cases
					for (Transition currentTran : leftProcess
							.getOverallTransitions()) {
						boolean matchFound = false;
						String action = currentTran.getAction();
						for (Transition rightTran : rightProcess
								.getOverallTransitions(action)) {
							if (pairsInRel.contains(new PairOfProcesses(
									currentTran.getTarget(), rightTran
											.getTarget()))) {
								matchFound = true;
								break;
							}
						}
						if (!matchFound) {
							tempRel.add(iterPair);
							changes = true;
							break;
						}
					}

					if (!changes) {
						// Must transition cases
						for (Transition currentTran : rightProcess
								.getMustTransitions()) {
							boolean matchFound = false;
							String action = currentTran.getAction();
							for (Transition leftTran : leftProcess
									.getMustTransitions(action)) {
								if (pairsInRel.contains(new PairOfProcesses(
										leftTran.getTarget(), currentTran
												.getTarget()))) {
									matchFound = true;
									break;
								}
							}
							if (!matchFound) {
								tempRel.add(iterPair);
								changes = true;
								break;
							}
						}

						if (!changes) {
							// Disjunctive transition cases
							for (DisjunctiveTransition currentDisj : rightProcess
									.getDisjunctiveTransitions()) {
								boolean matchFound = false;

									for (Transition leftMust : leftProcess
											.getMustTransitions()) {
										for (Transition rightTran : currentDisj
												.getTransitions()) {
											if (rightTran.getAction().equals(
													leftMust.getAction())
													&& pairsInRel
															.contains(new PairOfProcesses(
																	leftMust.getTarget(),
																	rightTran
																			.getTarget()))) {
												matchFound = true;
												break;
											}
										}
									}
								if (!matchFound) {
									tempRel.add(iterPair);
									changes = true;
									break;
								}
							}
						}
					}
				}
					break;

				case 4: {
					// Both sides are MProcess and both phases run unguarded, so a pair can be
					// added to tempRel twice, which the HashSet absorbs. Left may transitions need
					// a matching right may transition, and right must transitions need a matching
					// left must transition.
					MProcess leftProcess = (MProcess) iterPair
							.getFirstProcess();
					MProcess rightProcess = (MProcess) iterPair
							.getSecondProcess();

					for (Transition currentTran : leftProcess
							.getMayTransitions()) {
						boolean matchFound = false;
						String action = currentTran.getAction();
						for (Transition rightTran : rightProcess
								.getMayTransitions(action)) {
							if (pairsInRel.contains(new PairOfProcesses(
									currentTran.getTarget(), rightTran
											.getTarget()))) {
								matchFound = true;
								break;
							}
						}
						if (!matchFound) {
							tempRel.add(iterPair);
							changes = true;
							break;
						}
					}

					for (Transition currentTran : rightProcess
							.getMustTransitions()) {
						boolean matchFound = false;
						String action = currentTran.getAction();
						for (Transition leftTran : leftProcess
								.getMustTransitions(action)) {
							if (pairsInRel.contains(new PairOfProcesses(
									leftTran.getTarget(), currentTran
											.getTarget()))) {
								matchFound = true;
								break;
							}
						}
						if (!matchFound) {
							tempRel.add(iterPair);
							changes = true;
							break;
						}
					}
				}
					break;

				case 5: {
					MProcess leftProcess = (MProcess) iterPair
							.getFirstProcess();
					Process rightProcess = iterPair.getSecondProcess();
					// The left sets come from BuildConvexSet over the must and may-only
					// transitions. Each one then goes through the same matching as the
					// DProcess-versus-third-kind case.
					Collection<SetOfTransitions> leftSets = leftProcess
							.BuildConvexSet(leftProcess.getMustTransitions(),
									leftProcess.getMayOnlyTransitions());

					for (SetOfTransitions set : leftSets) {
						boolean correct = false;
						Collection<SetOfTransitions> matchingSets = rightProcess
								.getMatchingSets(set);

						if (matchingSets.isEmpty()) {
							tempRel.add(iterPair);
							changes = true;
							break;
						} else {
							for (SetOfTransitions rightset : matchingSets) {
								if (isPairCorrect(set, rightset)) {
									correct = true;
									break;
								}
							}

							if (!correct) {
								tempRel.add(iterPair);
								changes = true;
								break;
							}
						}
					}

				}
					break;

				case 6: {
					Process leftProcess = iterPair.getFirstProcess();
					DProcess rightProcess = (DProcess) iterPair
							.getSecondProcess();
					// The right sets are built from the DProcess, and matching is done here
					// instead of through getMatchingSets.
					Collection<SetOfTransitions> leftSets = leftProcess
							.getSetOfTransitions();
					Collection<SetOfTransitions> rightSets = rightProcess
							.buildSetOfTransitions();

					for (SetOfTransitions set : leftSets) {
						boolean correct = false;
						Collection<SetOfTransitions> matchingSets = new ArrayList<SetOfTransitions>();
						// An empty left set matches only when rightSets contains a set equal to a
						// fresh empty SetOfTransitions, judged by that class's equals.
						if (set.getSize() == 0) {
							if (rightSets.contains(new SetOfTransitions()))
								matchingSets.add(new SetOfTransitions());
						} else {
							for (SetOfTransitions tempSet : rightSets) {
								// Mutual containsAll means the action sets must coincide, ignoring
								// order and repeats. For example, {a,b} matches {b,a}, but not {a}
								// or {a,b,c}.
								if (tempSet.getActions().containsAll(
										set.getActions())
										&& set.getActions().containsAll(
												tempSet.getActions())) {
									matchingSets.add(tempSet);
								}
							}
						}

						if (matchingSets.isEmpty()) {
							tempRel.add(iterPair);
							changes = true;
							break;
						} else {
							for (SetOfTransitions rightset : matchingSets) {
								if (isPairCorrect(set, rightset)) {
									correct = true;
									break;
								}
							}

							if (!correct) {
								tempRel.add(iterPair);
								changes = true;
								break;
							}
						}
					}

				}
					break;

				case 7: {
					Process leftProcess = iterPair.getFirstProcess();
					MProcess rightProcess = (MProcess) iterPair
							.getSecondProcess();
					// The right sets come from BuildConvexSet of the MProcess's must and may-only
					// transitions. Matching then follows the previous case exactly.
					Collection<SetOfTransitions> rightSets = rightProcess
							.BuildConvexSet(rightProcess.getMustTransitions(),
									rightProcess.getMayOnlyTransitions());

					for (SetOfTransitions set : leftProcess.getSetOfTransitions()) {
						boolean correct = false;
						Collection<SetOfTransitions> matchingSets = new ArrayList<SetOfTransitions>();
						if (set.getSize() == 0) {
							if (rightSets.contains(new SetOfTransitions()))
								matchingSets.add(new SetOfTransitions());
						} else {
							for (SetOfTransitions tempSet : rightSets) {
								if (tempSet.getActions().containsAll(
										set.getActions())
										&& set.getActions().containsAll(
												tempSet.getActions())) {
									matchingSets.add(tempSet);
								}
							}
						}

						if (matchingSets.isEmpty()) {
							tempRel.add(iterPair);
							changes = true;
							break;
						} else {
							for (SetOfTransitions rightset : matchingSets) {
								if (isPairCorrect(set, rightset)) {
									correct = true;
									break;
								}
							}

							if (!correct) {
								tempRel.add(iterPair);
								changes = true;
								break;
							}
						}
					}

				}
					break;

				default: {
					// Both sides are of the third kind. The left process's stored sets are matched
					// through the right process's getMatchingSets and verified with isPairCorrect.
					for (SetOfTransitions set : iterPair.getFirstProcess()
							.getSetOfTransitions()) {
						boolean correct = false;
						Collection<SetOfTransitions> matchingSets = iterPair
								.getSecondProcess().getMatchingSets(set);

						if (matchingSets.isEmpty()) {
							tempRel.add(iterPair);
							changes = true;
							break;
						} else {
							for (SetOfTransitions rightset : matchingSets) {
								if (isPairCorrect(set, rightset)) {
									correct = true;
									break;
								}
							}

							if (!correct) {
								tempRel.add(iterPair);
								changes = true;
								break;
							}
						}
					}
				}
				}
			}
			if (changes) {
				// Removal happens only after the full pass. Clearing tempRel means the next pass
				// collects only new failures.
				pairsInRel.removeAll(tempRel);
				tempRel.clear();
			}
		}
	}

	/**
	 * Two-way matching of one transition set against another. Each left transition needs a
	 * same-action right transition whose targets are related, and each right transition needs the
	 * same from the left side. For example, with left {a to s} and right {a to t, b to u}, the
	 * first loop passes if (s,t) is related, but b to u has no left b transition, so the result is
	 * false.
	 */
	private boolean isPairCorrect(SetOfTransitions leftSet,
			SetOfTransitions rightSet) {
		// An empty left set is accepted whatever the right set holds.
		if (leftSet.getSize() == 0)
			return true;

		// A non-empty left set cannot be matched by an empty right set.
		if (rightSet.getSize() == 0)
			return false;

		// Check transitions included in left set
		for (Transition tran : leftSet.getTransitions()) {
			Collection<Transition> tranSet = rightSet.getTransitions(tran
					.getAction());
			// No right transition with this action means this left transition cannot be matched.
			if (tranSet.isEmpty())
				return false;
			else {
				boolean matchFound = false;
				for (Transition rightTran : tranSet) {
					if (pairsInRel.contains(new PairOfProcesses(tran
							.getTarget(), rightTran.getTarget()))) {
						matchFound = true;
						break;
					}
				}
				if (!matchFound)
					return false;
			}
		}

		// And viceversa
		for (Transition tran : rightSet.getTransitions()) {
			Collection<Transition> tranSet = leftSet.getTransitions(tran
					.getAction());
			// Same requirement in reverse: a right action absent from the left set fails the pair.
			if (tranSet.isEmpty())
				return false;
			else {
				boolean matchFound = false;
				for (Transition leftTran : tranSet) {
					if (pairsInRel.contains(new PairOfProcesses(leftTran
							.getTarget(), tran.getTarget()))) {
						matchFound = true;
						break;
					}
				}
				if (!matchFound)
					return false;
			}
		}
		return true;
	}

	/**
	 * Compute the modal refinement relation between MTS processes by
	 * removing pairs until it is stable
	 * 
	 */
	public void computeMTSRelation() {

		// Applies only the MProcess-versus-MProcess conditions, with the same deferred removal and
		// fixpoint loop as the generic computation.
		boolean changes = true;
		HashSet<PairOfProcesses> tempRel = new HashSet<PairOfProcesses>(
				abstractBMTS.getNumberOfProcesses()
						* refinedBMTS.getNumberOfProcesses());

		// Start with all pairs
		for (Process process1 : refinedBMTS.getProcesses()) {
			for (Process process2 : abstractBMTS.getProcesses()) {
				// Every process in both models must be an MProcess; otherwise these casts throw
				// ClassCastException before any refinement is done.
				pairsInRel.add(new PairOfProcesses((MProcess)process1, (MProcess)process2));
			}
		}

		// Then, iterate until it is stable
		while (changes) {
			changes = false;
			for (PairOfProcesses iterPair : pairsInRel) {
				// These casts rely on the seeding above, which put only MProcess pairs into the
				// relation.
				MProcess leftProcess = (MProcess) iterPair
							.getFirstProcess();
					MProcess rightProcess = (MProcess) iterPair
							.getSecondProcess();

					// Each left may transition needs a right may transition with the same action
					// and related targets.
					for (Transition currentTran : leftProcess
							.getMayTransitions()) {
						boolean matchFound = false;
						String action = currentTran.getAction();
						for (Transition rightTran : rightProcess
								.getMayTransitions(action)) {
							if (pairsInRel.contains(new PairOfProcesses(
									currentTran.getTarget(), rightTran
											.getTarget()))) {
								matchFound = true;
								break;
							}
						}
						if (!matchFound) {
							tempRel.add(iterPair);
							changes = true;
							break;
						}
					}

					// Each right must transition needs a left must transition with the same action
					// and related targets. This runs even if the may phase already marked the
					// pair.
					for (Transition currentTran : rightProcess
							.getMustTransitions()) {
						boolean matchFound = false;
						String action = currentTran.getAction();
						for (Transition leftTran : leftProcess
								.getMustTransitions(action)) {
							if (pairsInRel.contains(new PairOfProcesses(
									leftTran.getTarget(), currentTran
											.getTarget()))) {
								matchFound = true;
								break;
							}
						}
						if (!matchFound) {
							tempRel.add(iterPair);
							changes = true;
							break;
						}
					}
			}
			// Drops the pairs marked in this pass and clears the marks, so the next pass starts
			// from the shrunken relation.
			if (changes) {
				pairsInRel.removeAll(tempRel);
				tempRel.clear();
			}
		}
	}
	
	/**
	 * Retrieve the relation into a String
	 * 
	 */
	public String getRelation() {
		// Lines are separated by CRLF, one tab-indented entry per pair. Their order follows
		// HashSet iteration, so it is not stable between runs. Before any computation only the two
		// header lines appear.
		String output = "Relation: \r\n";

		output += "refinementProcesses: \r\n";
		for (PairOfProcesses currentPair : pairsInRel) {
			output += "\t" + currentPair.toString() + "\r\n";
		}

		return output;
	}

	/**
	 * Determine if the init processes are in relation
	 * 
	 */
	public boolean computeRefinement(Process refinedInitProcess,
			Process abstractInitProcess) {

		// Recomputes the whole relation on each call, so the answer reflects the models as they
		// are now.
		this.computeGenericRelation();

		if (abstractInitProcess == null)
			JOptionPane.showMessageDialog(null, "Right Init Process is NULL");

		if (refinedInitProcess == null)
			JOptionPane.showMessageDialog(null, "Left Init Process is NULL");

		// The refined initial process must be the first element of the pair, matching how the
		// relation was seeded.
		return pairsInRel.contains(new PairOfProcesses(refinedInitProcess,
				abstractInitProcess));
	}
	
	/**
	 * Determine if the init processes are in relation
	 * 
	 */
	public boolean computeMTSRefinement(MProcess refinedInitProcess,
			MProcess abstractInitProcess) {

		// Uses the MProcess-only computation, so both models must contain only MProcess instances.
		this.computeMTSRelation();

		if (abstractInitProcess == null)
			JOptionPane.showMessageDialog(null, "Right Init Process is NULL");

		if (refinedInitProcess == null)
			JOptionPane.showMessageDialog(null, "Left Init Process is NULL");

		// True when the pair of initial processes survived every pass of the fixpoint.
		return pairsInRel.contains(new PairOfProcesses(refinedInitProcess,
				abstractInitProcess));
	}
}
