package gui;

import com.mxgraph.model.mxCell;

import dataStructure.DisjunctiveTransition;

/**
 * A GDisjunctiveTransition is the jgraphx representation of a disjunctive
 * Transition. Most importantly it saves the mxCell (point/line) it is
 * represented by, so that there is a link between the actual
 * DisjunctiveTransition and its display.
 *
 */
public class GDisjunctiveTransition {

	/** The DisjTransition. */
	private DisjunctiveTransition disjunctiveTransition;

	/** The display. */
	private mxCell node;

	/**
	 * Create a GDisjunctiveTransition.
	 *
	 * @param disjunctiveTransition
	 *            The actual disjunctive Transition.
	 * @param node
	 *            The display it is represented by.
	 */
	public GDisjunctiveTransition(DisjunctiveTransition disjunctiveTransition, mxCell node) {
		super();
		this.disjunctiveTransition = disjunctiveTransition;
		this.node = node;
	}

	/**
	 * Getter for the disjunctive Transition.
	 *
	 * @return The DisTrans.
	 */
	public DisjunctiveTransition getDisjunctiveTransition() {
		// GBMTS compares this with equals to find the drawn hub when removing a disjunctive
		// transition.
		return disjunctiveTransition;
	}

	/**
	 * Returns the actual display for the GDisTrans.
	 *
	 * @return The display.
	 */
	public mxCell getNode() {
		// The hub vertex. Removing it in GBMTS also removes the edges leading to the targets.
		return node;
	}

}
