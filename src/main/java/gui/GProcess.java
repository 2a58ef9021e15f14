package gui;

import com.mxgraph.model.mxCell;

import dataStructure.Process;

/**
 * A GProcess is the jgraphx representation of a process. Most importantly it
 * saves the mxCell (point/line) it is represented by, so that there is a link
 * between the actual process and its display.
 *
 */
public class GProcess {

	/** The process. */
	private Process process;

	/** The display. */
	private mxCell node;

	/**
	 * Create a process.
	 *
	 * @param process
	 *            The actual process.
	 * @param node
	 *            The display it is represented by.
	 */
	public GProcess(Process process, mxCell node) {
		super();
		this.process = process;
		this.node = node;
	}

	/**
	 * Getter for the process.
	 *
	 * @return process
	 *            The process.
	 */
	public Process getProcess() {
		return process;
	}

	/**
	 * Returns the actual display for a process.
	 *
	 * @return The display.
	 */
	public mxCell getNode() {
		// GBMTS.getProcessForCell compares this by identity, so it must be the exact cell returned
		// by insertVertex.
		return node;
	}

}
