package gui;

import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MProcess;
import dataStructure.Process;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.LinkedList;

/**
 * A class that represents a GBMTS, which is a jgraphx subclass. This class
 * represents the BMTS, but uses the jgraphx commands for drawing.
 * This class also defines some basic procedures like adding a process or
 * drawing a transition.
 *
 */
public class GBMTS extends mxGraph {

	/** List of the contained GProcesses. */
	private LinkedList<GProcess> processes;

	/** The list of gDisjunctiveTransitions. */
	private LinkedList<GDisjunctiveTransition> disjunctiveTransitions;

	/**
	 * Constructor.
	 */
	public GBMTS() {
		processes = new LinkedList<GProcess>();
		disjunctiveTransitions = new LinkedList<GDisjunctiveTransition>();
	}

	public LinkedList<GProcess> getProcesses() {
		return processes;
	}

	/**
	 * Method to obtain process for a mxnode cell.
	 *
	 * @param c
	 *            The node.
	 * @return The represented process.
	 */
	public Process getProcessForCell(mxCell c) {
		// Cells are compared by identity. Returns null for any cell that is not a process node,
		// such as an edge or a disjunctive hub.
		for (GProcess p : processes) {
			if (p.getNode() == c) {
				return p.getProcess();
			}
		}
		return null;
	}

	/**
	 * Method to obtain the GProcess for a given Process.
	 *
	 * @param p
	 *            Process for which we look for the GProcess.
	 * @return The GProcess.
	 */
	public GProcess getGProcessForProcess(Process p) {
		// A null process yields null rather than throwing.
		if (p == null) {
			return null;
		}
		for (GProcess g : processes) {
			// Matching is by ID, not by object, so any Process with the same ID resolves to this
			// GProcess. Returns null when nothing matches.
			if (g.getProcess().getID() == p.getID()) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Getter for the disjunctive Transitions.
	 *
	 * @return List of disjunctive transitions.
	 */
	public LinkedList<GDisjunctiveTransition> getDisjunctiveTransitions() {
		return disjunctiveTransitions;
	}

	/**
	 * Method to add a GProcess to the BMTS.
	 *
	 * @param process
	 *            The process that is represented by the GProcess.
	 * @param x
	 *            The x value of the position of the GProcess.
	 * @param y
	 *            The y value of the GProcess.
	 */
	public void addGProcess(Process process, int x, int y) {
		String toWrite;
		int size;
		// if a display name exists, also show the ID.
		if (!process.getDisplayName().equals("")) {
			toWrite = process.getExtendedName() + "\r\n" + Integer.toString(process.getID());
			size = 30;
		} else {
			toWrite = process.getExtendedName();
			size = 20;
		}

		mxCell node = null;
		if (process instanceof MProcess) {
			// Only an MProcess can be drawn red, and only when it is inconsistent. All other
			// processes use the default style.
			if (!((MProcess) process).isConsistent()) {
				node = (mxCell) insertVertex(getDefaultParent(), null, toWrite, x, y, size, size, "fillColor=red");
			} else {
				node = (mxCell) insertVertex(getDefaultParent(), null, toWrite, x, y, size, size);
			}
		} else {
			node = (mxCell) insertVertex(getDefaultParent(), null, toWrite, x, y, size, size);
		}

		processes.add(new GProcess(process, node));
	}

	/**
	 * Method to remove a GProcess.
	 *
	 * @param process
	 *            The corresponding potential process.
	 */
	public void removeGProcess(Process process) {
		// The process must already be drawn. Otherwise the lookup returns null and this throws.
		// Its GProcess leaves the list too, so later lookups by ID don't find the removed node.
		GProcess gProcess = getGProcessForProcess(process);
		removeCells(new Object[] { gProcess.getNode() });
		processes.remove(gProcess);
	}

	/**
	 * Colour given process red.
	 *
	 * @param process
	 *            The corresponding process.
	 */
	public void setGProcessInconsistent(Process process) {
		// Same precondition as removeGProcess. The check below only covers a GProcess that holds
		// no node.
		mxCell node = getGProcessForProcess(process).getNode();
		if (node != null) {
			setCellStyle("fillColor=red", new Object[] { node });
		}
	}

	/**
	 * Draw a transition. This does NOT update the actual BMTS, as
	 * that should be done separately.
	 *
	 * @param process
	 *            Source of the transition.
	 * @param trans
	 *            Actual Transition.
	 */
	public void addTransition(Process process, Transition trans) {
		// Here the source is matched with equals, unlike the ID match in getGProcessForProcess.
		// Styles: MAY is dashed blue, MUST is red, anything else is green.
		for (GProcess p : processes) {
			if (p.getProcess().equals(process)) {
				mxCell sink = null;
				// The scan does not stop early, so the last matching target wins. The sink stays
				// null if the target is not drawn.
				for (GProcess sP : processes) {
					if (sP.getProcess().equals(trans.getTarget())) {
						sink = sP.getNode();
					}
				}

				if (trans.getType() == TypeOfTransition.MAY) {
					insertEdge(getDefaultParent(), null, trans.getAction(), p.getNode(), sink,
							"dashed=1;strokeColor=#0000ff");
				} else if (trans.getType() == TypeOfTransition.MUST) {
					insertEdge(getDefaultParent(), null, trans.getAction(), p.getNode(), sink, "strokeColor=#ff0000");
				} else {
					insertEdge(getDefaultParent(), null, trans.getAction(), p.getNode(), sink, "strokeColor=#00ff00");
				}
			}
		}
	}

	/**
	 * Method to delete transition.
	 *
	 * @param process
	 *            (Potential) source of the transition.
	 * @param trans
	 *            The actual (potential) transition.
	 */
	public void removeTransition(Process process, Transition trans) {
		for (GProcess p : processes) {
			// Collects only the outgoing edges of the node, including self-loops.
			Object[] edges = getEdges(p.getNode(), null, false, true, true);
			for (Object o : edges) {
				// An edge must match source, target and label. Only the source node's edges can
				// match, and break stops after one, so at most one edge is removed.
				if (((mxCell) o).getSource() == getGProcessForProcess(process).getNode()
						&& ((mxCell) o).getTarget() == getGProcessForProcess(trans.getTarget()).getNode()
						&& ((mxCell) o).getValue().equals(trans.getAction())) {
					removeCells(new Object[] { o });
					break;
				}
			}
		}
	}

	/**
	 * Method to draw a disjunctive Transition.
	 *
	 * @param process
	 *            The source process.
	 * @param disjunctiveTransition
	 *            The disjTrans to draw.
	 * @param x
	 *            the x koord of drawing.
	 * @param y
	 *            the y koord of drawing.
	 */
	public void drawDisjunctiveTransition(DProcess process, DisjunctiveTransition disjunctiveTransition, int x, int y) {
		// The 5x5 ellipse is a hub. An unlabelled edge runs from the source to the hub, and
		// labelled edges run from the hub to each target, all dark green.
		mxCell node = (mxCell) insertVertex(this.getDefaultParent(), null, "", x, y, 5, 5, "ellipse");
		// Registered so that removeDisjunctiveTransition can find the hub again.
		this.getDisjunctiveTransitions().add(new GDisjunctiveTransition(disjunctiveTransition, node));
		insertEdge(this.getDefaultParent(), null, "", this.getGProcessForProcess(process).getNode(), node,
				"strokeColor=#008000");
		for (Transition t : disjunctiveTransition.getTransitions()) {
			insertEdge(this.getDefaultParent(), null, t.getAction(), node,
					getGProcessForProcess(t.getTarget()).getNode(), "strokeColor=#008000");

		}
	}

	/**
	 * Remove disjTrans from display.
	 *
	 * @param process
	 *            The source process (unused).
	 * @param disjunctiveTransition
	 *            Actual disjTrans.
	 */
	public void removeDisjunctiveTransition(DProcess process, DisjunctiveTransition disjunctiveTransition) {
		GDisjunctiveTransition temp = null;
		for (GDisjunctiveTransition t : getDisjunctiveTransitions()) {
			if (t.getDisjunctiveTransition().equals(disjunctiveTransition)) {
				temp = t;
				break;
			}
		}
		// Removing the hub also removes its attached edges, which are jgraphx's default. The
		// transition must have been drawn, otherwise temp is null and this throws.
		this.removeCells(new Object[] { temp.getNode() });
		// The entry goes too, so a hub drawn again for it is the one found next time.
		getDisjunctiveTransitions().remove(temp);
	}

	/**
	 * Method to add a new disjunctive Transition.
	 *
	 * @param gDisjunctiveTransition
	 *            The gDisTrans to add.
	 */
	public void addDisjunctiveTransition(GDisjunctiveTransition gDisjunctiveTransition) {
		// Only records the pair; nothing is drawn.
		this.disjunctiveTransitions.add(gDisjunctiveTransition);
	}
}
