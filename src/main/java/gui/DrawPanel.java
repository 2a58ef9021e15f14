/*
 * Shows one transition model (a BMTS, MTS or DMTS) as an editable graph and turns mouse gestures
 * into changes on that model. The constructor sets up layout and view, then installs two
 * listeners. The connect listener sorts each newly drawn edge by what its ends are attached to,
 * and hands it to addTransition, addMainDisjunctiveTransition or addDisjunctiveTransitionOption.
 * The mouse listener adds processes or forks on double-click and opens a context menu on
 * right-click. Forks go through two stages: they sit in the panel's own list until a process is
 * connected to them, and are then moved into the graph's list of disjunctive transitions.
 */
package gui;

import IO.BMTSInput;

import algorithms.DeterministicHull;
import algorithms.Pruning;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.layout.mxCircleLayout;
import com.mxgraph.layout.mxGraphLayout;
import com.mxgraph.layout.mxOrganicLayout;
import com.mxgraph.layout.mxParallelEdgeLayout;
import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;
import com.mxgraph.util.mxPoint;
import com.mxgraph.view.mxGraphView;

import dataStructure.BMTS;
import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MProcess;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.SetOfTransitions;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Graph component bound to the graph of one model; every edit made here goes straight to that
 * model and its graph.
 */
public class DrawPanel extends mxGraphComponent {
/******************************************************************************************************************
 * private variables	
 *****************************************************************************************************************/		
	private MainWindow mainWindow;		
	/**
	 * Supplies the current transition type for double-clicks, and whether this panel is the left
	 * side of a split view.
	 */
	private GUI gui;
	private BMTS bmts;		
	/**
	 * View with scale 2 and translation (60,20); the menu actions reinstall it after editing the
	 * model.
	 */
	private mxGraphView view;
	/**
	 * Lowest candidate ID for the next new process; addProcess moves it past IDs that are already
	 * taken.
	 */
	private int processCounter;
	/**
	 * After setup or switchLayout this always holds the parallel-edge layout that ran last.
	 */
	private mxGraphLayout layout;
	/**
	 * Which layout switchLayout ran last: 1 circle, 2 hierarchical, 3 organic.
	 */
	private int layoutType;
    
    /**
     * Forks drawn but not yet connected from any process; addMainDisjunctiveTransition moves a
     * fork from here into the graph's own list.
     */
    private LinkedList<GDisjunctiveTransition> disjunctiveTransitions;
	
/******************************************************************************************************************
 * constructors
 *****************************************************************************************************************/		
	/*
	 * Constructor for DrawPanel
	 */
	public DrawPanel(MainWindow mainWindow, GUI gui, BMTS bmts){
		// The graph comes from the model, so the model must already have created it.
		super(bmts.getGraph());
		this.mainWindow = mainWindow;		
		this.bmts = bmts;
		this.gui = gui;
		// Must run before installListeners, because the listeners use the fork list and view set
		// up here.
		initializeJGraph();
		installListeners();
	}
	
/******************************************************************************************************************
 * private methods	
 *****************************************************************************************************************/		
	private void initializeJGraph(){
		disjunctiveTransitions = new LinkedList<GDisjunctiveTransition>();
		
		// Edges must end on a cell at both sides, so the connect listener normally receives edges
		// with both ends set.
		this.bmts.getGraph().setAllowDanglingEdges(false);
		this.bmts.getGraph().setResetEdgesOnMove(false);
		// Labels can't be typed in directly; names and actions change only through dialogs, which
		// keep model and graph in step.
		this.bmts.getGraph().setCellsEditable(false);
		layoutType = 1;
			
		processCounter = 0;
		// The layout runs and the view swap happen inside one model update, so listeners get one
		// batched change.
		this.bmts.getGraph().getModel().beginUpdate();
		layout = new mxCircleLayout(this.bmts.getGraph());
		layout.execute(this.bmts.getGraph().getDefaultParent());
		// Runs after the circle layout and spreads parallel edges between the same two nodes 50
		// apart, so they don't overlap.
		layout = new mxParallelEdgeLayout(this.bmts.getGraph(), 50);
		layout.execute(this.bmts.getGraph().getDefaultParent());

	
		view = new mxGraphView(this.bmts.getGraph());
		view.setScale(2);
		view.setTranslate(new mxPoint(60,20));
		this.bmts.getGraph().setView(view);
		
		this.bmts.getGraph().getModel().endUpdate();
		
						
	}
	 private void installListeners(){
	        // Sorts a new edge by its ends. Process to process is a plain transition. Fork to
	        // process is an option of that fork. Process to fork attaches the fork. Anything else
	        // is removed.
	        getConnectionHandler().addListener(mxEvent.CONNECT, new mxEventSource.mxIEventListener()
	        {
	            public void invoke(Object sender, mxEventObject evt)
	            {
	            	// An edge with no target is removed if it has a source; otherwise it is left
	            	// alone.
	            	if(((mxCell) evt.getProperty("cell")).getTarget() != null){
		            	if(findProcess((mxCell) ((mxCell) evt.getProperty("cell")).getTarget()) != null){
		            		if(findProcess((mxCell) ((mxCell) evt.getProperty("cell")).getSource()) != null){
		            			addTransition((mxCell) evt.getProperty("cell"));
		            		}
		            		else{
		            			addDisjunctiveTransitionOption((mxCell) evt.getProperty("cell"));
		            		}
		            	}
		            	else{
		            		if(findProcess((mxCell) ((mxCell) evt.getProperty("cell")).getSource()) != null){
		            			addMainDisjunctiveTransition((mxCell) evt.getProperty("cell"));
		            		}
		            		else{
		            			bmts.getGraph().removeCells(new Object[]{evt.getProperty("cell")});
		            		}
		            	}            			            		            		            	
	            	}
	            	else{
	            		if(((mxCell) evt.getProperty("cell")).getSource() != null){
	            			bmts.getGraph().removeCells(new Object[]{evt.getProperty("cell")});
	            		}
	                }
	            }
	        });
	        
	        getGraphControl().addMouseListener(new MouseAdapter()
	        {

	            public void mouseClicked(MouseEvent e)
	            {       
	            	// A double-click adds a process at the click point, unless the chosen
	            	// transition type is 3, which adds a fork instead.
	            	if(e.getClickCount()>1){
	            		if(gui.getCurrentTransitionType() != 3){
		            		addProcess(e.getX(), e.getY());		            		
	            		}
	            		else{
	            			addFork((DMTS) bmts, e);    
	            		}
	            	}
	                	               	
	                // Right button only: the menu depends on whether the cell under the pointer is
	                // a process, a fork, an edge or empty space.
	                if(e.getButton() ==  MouseEvent.BUTTON3){
	                	mxCell cell = (mxCell) getCellAt(e.getX(), e.getY());
	                	if(cell != null && cell.isVertex()){	          
	                		Process selectedProcess = findProcess(cell);
	                		
	                		// A vertex that is not a process is looked up among the graph's
	                		// attached forks; pending forks get no menu.
	                		if(selectedProcess == null){
	                			for(GDisjunctiveTransition gTransition: bmts.getGraph().getDisjunctiveTransitions()){
	                				if(gTransition.getNode() == cell){
	                					showDisjunctiveTransitionContextMenu(gTransition, e.getX(), e.getY());
	                					break;
	                				}
	                			}	                			
	                		}
	                		else{
	                			showProcessContextMenu(selectedProcess, e.getX(), e.getY());	
	                		}	                		
	                	}
	                	if(cell != null && cell.isEdge()){
	                		Process sourceProcess = findProcess((mxCell) cell.getSource());
	                		Transition selectedTransition = null;
	                		// Edges leaving a fork have no source process, so they get no menu.
	                		if(sourceProcess != null){//meaning it is a normal transition
		                		for(Transition transition: sourceProcess.getOverallTransitions()){
		                			// The transition is found by its target's node and an action
		                			// that is the identical object to the edge's value.
		                			if((cell.getTarget() == bmts.getGraph().getGProcessForProcess(transition.getTarget()).getNode()) &&
		                					(cell.getValue() == transition.getAction())){
		                				selectedTransition = transition;
		                				break;
		                			}		                			
		                		}
		                		if(selectedTransition == null){
		                			for(Transition transition: sourceProcess.getOverallTransitions()){
		                				if((cell.getTarget() == bmts.getGraph().getGProcessForProcess(transition.getTarget()).getNode()) &&
			                					(cell.getValue() == transition.getAction())){
			                				selectedTransition = transition;
			                				break;
			                			}
		                			}
		                		}
		                		if(selectedTransition != null){
		                			showEdgeContextMenu(sourceProcess, selectedTransition, e.getX(), e.getY());
		                		}		                		
	                		}
	                		
	                	}
	                	if(cell == null){
	                		showVoidContextMenu(e.getX(), e.getY());
	                	}
	                	
	                }	                
	            }
	        });
	        
	    }
	 private void showDisjunctiveTransitionContextMenu(GDisjunctiveTransition gTransition, int x, int y){
		JPopupMenu menu = new JPopupMenu();
		JMenuItem item;			 
		// The menu item has no action listener, so choosing it does nothing.
		item = new JMenuItem("Not Implemented yet");
		menu.add(item);		
		menu.show(this, x, y);
	 }
	 private void showVoidContextMenu(int x, int y){
		JPopupMenu menu = new JPopupMenu();			
		JMenuItem item;			 
		item = new JMenuItem("Add fork");
		item.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){	

				if(bmts instanceof DMTS){
					// Maps the click to model coordinates for scale 2 and translation (60,20),
					// shifted by 2 to center the 5-by-5 node. A click at (300,200) gives (88,78).
					mxCell node = (mxCell)(bmts.getGraph().insertVertex(bmts.getGraph().getDefaultParent(), null,"", x/2 - 62, y/2 -22, 5, 5,"ellipse"));
					GDisjunctiveTransition disjunctiveTransition = new GDisjunctiveTransition(new DisjunctiveTransition(bmts, new LinkedList<Transition>()), node);
					// The new fork is still pending: it joins this panel's list, not the graph's.
					disjunctiveTransitions.add(disjunctiveTransition);
				}
				else{
					JOptionPane.showMessageDialog(null, "The current object is not a DMTS","Error", JOptionPane.WARNING_MESSAGE);	
				}
					
			}		
		});		
		menu.add(item);		
		menu.show(this, x, y);
	 }
	 private void showProcessContextMenu(final Process process, final int x, final int y){
			JPopupMenu menu = new JPopupMenu();			
			JMenuItem item;	
			
			item = new JMenuItem("Remove Process");
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){	
					
					// Only the model is changed here; this panel does nothing to the graph.
					bmts.removeProcess(process);							
						
				}		
			});			
			menu.add(item);
			
			item = new JMenuItem("Rename Process");
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					String name = JOptionPane.showInputDialog("Please insert a name for this process:");
					if(name != null){
						process.setName(name);
						// The node label shows the extended name, not the raw name typed in the
						// dialog.
						bmts.getGraph().getGProcessForProcess(process).getNode().setValue(process.getExtendedName());							
						bmts.getGraph().setSelectionCell(null);
						bmts.getGraph().setView(view);
					}					
				}
			});
			menu.add(item);
			
			item = new JMenuItem("Show allowed sets of transitions");
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					JPopupMenu menu = new JPopupMenu();			
					JMenuItem item;			 
					// An MTS or DMTS holds its allowed sets only in its BMTS form.
					BMTS sets = bmts;
					// For an MTS the sets come from a BMTS built from it; a plain BMTS or DMTS is
					// queried directly.
					if(sets instanceof MTS) sets = ((MTS)sets).getBMTS(sets.getName());
					item = new JMenuItem(sets.getProcess(process.getID()).getSetOfTransitions().toString());
					// The sets are shown as a single menu item that does nothing when clicked.
					item.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e){	

						}		
					});		
					menu.add(item);		
					menu.show(DrawPanel.this, x, y);
				}
			});
			menu.add(item);
			
			item = new JMenuItem("Add sets of transitions");
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){	
					boolean mistakeFound = false;
					
					String set = JOptionPane.showInputDialog("Please insert sets of transitions");
					if(set != null){
						// Parses the input as the definition of process 0 of a temporary model, so
						// the sets can use the same syntax as model files.
						BMTS temp = new BMTSInput("temp", "$0="+set, false).getBMTSWithWrittenIDs();
						Process tempProcess = temp.getProcess(0);
						
						// Every target ID must exist in this model; otherwise nothing is added and
						// one error is shown.
						for(Transition tran: tempProcess.getOverallTransitions()){
							if(bmts.getProcess(tran.getTarget().getID()) == null){
								JOptionPane.showMessageDialog(null, "There was an error in the input!");
								mistakeFound = true;
								break;
							}
						}
						if(!mistakeFound){
							// Each parsed set is rebuilt with this model's processes as targets
							// and BOOLEAN type, so no transition points into the temporary model.
							for(SetOfTransitions setOfTran: tempProcess.getSetOfTransitions()){
								SetOfTransitions setToAdd = new SetOfTransitions();
								for(Transition tran: setOfTran.getTransitions()){
									setToAdd.addTransition(new Transition(tran.getAction(), bmts.getProcess(tran.getTarget().getID()), TypeOfTransition.BOOLEAN));
								}
								process.addSetOfTransitions(setToAdd);
							}
						}
						
						// Runs even after an input error, once the dialog was not cancelled.
						bmts.getGraph().setSelectionCell(null);
						bmts.getGraph().setView(view);
					}									
				}		
			});		
			menu.add(item);
			item = new JMenuItem("Add outgoing May transition");
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){	
					String action = JOptionPane.showInputDialog("Action name:");
					// Both dialogs appear before any check, so cancelling the first still opens
					// the second.
					String target = JOptionPane.showInputDialog("Target process:");
					
					if(action != null && target != null){
						
						// The target must be a decimal process ID of this model; anything else is
						// an input error.
						if(!target.matches("[0-9]{1,9}") || bmts.getProcess(Integer.parseInt(target)) == null){
							JOptionPane.showMessageDialog(null, "There was an error in the input!");
						}
						else{
						
							// MTS models get a MAY transition; every other model gets BOOLEAN.
							if(bmts instanceof MTS){
								process.addMayTransition(new Transition(action, bmts.getProcess(Integer.parseInt(target)), TypeOfTransition.MAY));
							}
							else{
								process.addMayTransition(new Transition(action, bmts.getProcess(Integer.parseInt(target)), TypeOfTransition.BOOLEAN));
							}
						}
																	
						bmts.getGraph().setSelectionCell(null);
						bmts.getGraph().setView(view);
					}									
				}		
			});		
			menu.add(item);
			item = new JMenuItem("Add outgoing Must transition");
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){	
					String action = JOptionPane.showInputDialog("Action name:");
					String target = JOptionPane.showInputDialog("Target process:");
					
					if(action != null && target != null){
						// At most nine digits keeps parseInt inside int range: 999,999,999 is
						// below 2,147,483,647, so larger or non-numeric input is rejected here
						// before parsing.
						if(!target.matches("[0-9]{1,9}") || bmts.getProcess(Integer.parseInt(target)) == null){
							JOptionPane.showMessageDialog(null, "There was an error in the input!");
						}
						else{
						
							// MTS models get a MUST transition; every other model gets BOOLEAN.
							if(bmts instanceof MTS){
								process.addMustTransition(new Transition(action, bmts.getProcess(Integer.parseInt(target)), TypeOfTransition.MUST));
							}
							else{
								process.addMustTransition(new Transition(action, bmts.getProcess(Integer.parseInt(target)), TypeOfTransition.BOOLEAN));
							}
						}
													
						bmts.getGraph().setSelectionCell(null);
						bmts.getGraph().setView(view);
					}									
				}		
			});		
			menu.add(item);
			
			item = new JMenuItem("Compute Pruning from this process");
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){	
					if(process != null){
						// The main window's model counter is passed in when the pruning is
						// created.
						Pruning pruning = new Pruning(mainWindow.getBMTSCounter());
						pruning.computePruning(process, false);
						// The result is copied; a further copy goes to the new panel, so that
						// panel is editing its own object.
						BMTS result = pruning.getPruning().getCopy();
						mainWindow.getCreatedBMTSs().addLast(result);
						mainWindow.getOpenedBMTSs().addLast(result);
						
						// From the left side of a split view the result opens on the right; in
						// every other case it opens on the left.
						if(gui.isLeftGUI && !gui.isSingleGUI){
							mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow,gui,result.getCopy()));
							mainWindow.rightMainPanel.tabbedPane.addCloseTab(result.getName(), mainWindow.rightMainPanel.getCurrentComponent());
						}
						else{
							mainWindow.leftMainPanel.setCurrentComponent(new DrawPanel(mainWindow,gui,result.getCopy()));
							mainWindow.leftMainPanel.tabbedPane.addCloseTab(result.getName(), mainWindow.leftMainPanel.getCurrentComponent());
						}
					}									
				}		
			});		
			menu.add(item);
			
			item = new JMenuItem("Compute Deterministic Hull from this process");
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){	
					if(process != null){					
						// Same steps as the pruning item: the result is copied, registered in both
						// lists and opened in the other pane.
						DeterministicHull detHull = new DeterministicHull(mainWindow.getBMTSCounter());
						detHull.computeDH(process);
						BMTS result = detHull.getDeterministicHull().getCopy();
						mainWindow.getCreatedBMTSs().addLast(result);
						mainWindow.getOpenedBMTSs().addLast(result);
						
						if(gui.isLeftGUI && !gui.isSingleGUI){
							mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow,gui,result.getCopy()));
							mainWindow.rightMainPanel.tabbedPane.addCloseTab(result.getName(), mainWindow.rightMainPanel.getCurrentComponent());
						}
						else{
							mainWindow.leftMainPanel.setCurrentComponent(new DrawPanel(mainWindow,gui,result.getCopy()));
							mainWindow.leftMainPanel.tabbedPane.addCloseTab(result.getName(), mainWindow.leftMainPanel.getCurrentComponent());
						}
					}									
				}		
			});		
			menu.add(item);
			
			menu.show(this, x, y);
	 }
	 private void showEdgeContextMenu(final Process sourceProcess, final Transition transition, int x, int y){
		JPopupMenu menu = new JPopupMenu();			
			JMenuItem item;			 
			item = new JMenuItem("Remove Transition");
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){	
					// Only the source process's model is changed; this panel draws no edge change
					// itself.
					sourceProcess.removeTransition(transition);								
						
				}		
			});		
			menu.add(item);		
			menu.show(this, x, y);
	 }
	 /**
	  * Compares by identity against each process's node; returns null for fork nodes and any other
	  * cell.
	  */
	 private Process findProcess(mxCell cell){
		 for(GProcess process: bmts.getGraph().getProcesses()){	    		
			 if(process.getNode() == cell){
				 return process.getProcess();
	    		}
		 }
		 return null; 
	 }
	 private void addProcess(int x, int y){
		// Moves to the first unused ID. With IDs 0, 1 and 3 taken and the counter at 0, the new
		// process gets 2 and the counter ends at 3.
		while(bmts.getProcess(processCounter)!= null){
			 processCounter++;
		 }
		// DMTS is tested before MTS so each model gets its own process subclass; keep this order
		// if you add types.
		if(bmts instanceof DMTS){
			DProcess process = new DProcess(processCounter, (DMTS) bmts);
    		((DMTS) bmts).addProcess(process, x, y);
    		processCounter++;
		}
		else if(bmts instanceof MTS){
			MProcess process = new MProcess(processCounter, bmts);
    		((MTS) bmts).addProcess(process, x, y);
    		processCounter++;
		}		
		else{
			Process process = new Process(processCounter, bmts);
    		bmts.addProcess(process, x, y);
    		processCounter++;
		}	 
	 }
	 /**
	  * Same placement as the empty-space menu's "Add fork": the click is mapped to model
	  * coordinates and the fork is kept as pending.
	  */
	 private void addFork(BMTS bmts, MouseEvent e){
		 mxCell node = (mxCell)(bmts.getGraph().insertVertex(bmts.getGraph().getDefaultParent(), null,"",e.getX()/2 - 62, e.getY()/2 -22, 5, 5,"ellipse"));
		GDisjunctiveTransition disjunctiveTransition = new GDisjunctiveTransition(new DisjunctiveTransition((DMTS) bmts, new LinkedList<Transition>()), node);
		disjunctiveTransitions.add(disjunctiveTransition);
	 }
	 private void addMainDisjunctiveTransition(mxCell edge){
		 // The drawn edge is always removed; a green edge is drawn in its place only if the fork
		 // is still pending.
		 bmts.getGraph().removeCells(new Object[]{edge});		
		 Process sourceProcess = null;
		 GDisjunctiveTransition target = null;
		  
		 for(Process process: bmts.getProcesses()){
			 if(bmts.getGraph().getGProcessForProcess(process).getNode() == edge.getSource()){
				 sourceProcess = process;
				 break;
			 }			 
		 }
		 // Only pending forks are searched, so a fork that is already attached to a process can't
		 // be attached a second time.
		 for(GDisjunctiveTransition gTransition: disjunctiveTransitions){
			 if(gTransition.getNode() == edge.getTarget()){
				 target = gTransition;
				 break;
			 }
		 }		 		 
		 
		 if(target != null){
			 if(!(sourceProcess instanceof DProcess)){
				 JOptionPane.showMessageDialog(null, "The current object is not a DMTS","Error", JOptionPane.WARNING_MESSAGE);	
			 }
			 ((DProcess) sourceProcess).addEmptyDisjunctiveTransition(target.getDisjunctiveTransition());
			 bmts.getGraph().addDisjunctiveTransition(target);
			 // Moving the fork from the pending list to the graph's list changes which branch
			 // addDisjunctiveTransitionOption takes for it.
			 disjunctiveTransitions.remove(target);
			 // The green stroke marks edges that belong to disjunctive transitions.
			 bmts.getGraph().insertEdge(bmts.getGraph().getDefaultParent(), null, "", edge.getSource(), target.getNode(),"strokeColor=#008000");
		 }
	
		
	 }
	 private void addDisjunctiveTransitionOption(mxCell edge){		 
		 // The user's edge is always removed; any edge that stays is one this method inserts.
		 bmts.getGraph().removeCells(new Object[]{edge});
		 Process targetProcess = null;
		 GDisjunctiveTransition source = null;		 
		 for(Process process: bmts.getProcesses()){
			 if(bmts.getGraph().getGProcessForProcess(process).getNode() == edge.getTarget()){
				 targetProcess = process;
				 break;
			 }			 
		 }
		 // Attached forks are searched first; the pending list is searched only when the fork
		 // isn't attached.
		 for(GDisjunctiveTransition gTransition: bmts.getGraph().getDisjunctiveTransitions()){
			 if(gTransition.getNode() == edge.getSource()){
				 source = gTransition;
				 break;
			 }
		 }
		 if(source == null){
			 for(GDisjunctiveTransition gTransition: disjunctiveTransitions){
				 if(gTransition.getNode() == edge.getSource()){
					 source = gTransition;
					 break;
				 }
			 }
			 // For a pending fork the option is only stored in its transition list and no edge is
			 // drawn.
			 String action = JOptionPane.showInputDialog("Please insert an action for this transition:");
			 if(action != null){
				 Transition t = new Transition(action, targetProcess);
				 Collection<Transition> newTransitions = source.getDisjunctiveTransition().getTransitions();
				 newTransitions.add(t);
				 source.getDisjunctiveTransition().setTransitions(newTransitions);								 
				
			 }
		 }
		 else{	
			for(Process process: bmts.getProcesses()){
				 if(process instanceof DProcess){
					 // Finds the process's disjunctive transition that has the fork's ID, because
					 // the fork's own object may be a different one.
					 for(DisjunctiveTransition disjunctiveTransition: ((DProcess) process).getDisjunctiveTransitions()){
						if(disjunctiveTransition.getID() == source.getDisjunctiveTransition().getID()){
							String action = JOptionPane.showInputDialog("Please insert an action for this transition:");
							if(action != null){
								boolean alreadyInserted = false;
								for(Transition transition: disjunctiveTransition.getTransitions()){
									// An option with the same target and action is not added
									// again, and no second edge is drawn for it.
									if(transition.getTarget().equals(targetProcess) && transition.getAction().equals(action)){
										alreadyInserted = true;
										break;
									}
								}
								 if(!alreadyInserted){
									 Transition t = new Transition(action, targetProcess);
									 // The option is stored as MAY, and an equal plain transition
									 // of the process is removed, so the move doesn't leave a
									 // duplicate.
									 t.setType(TypeOfTransition.MAY);
									 if((process.getOverallTransitions().contains(t))){
										 process.removeTransition(t);
									 }
									
									 Collection<Transition> newTransitions = disjunctiveTransition.getTransitions();
									 newTransitions.add(t);
									 disjunctiveTransition.setTransitions(newTransitions);
									 bmts.getGraph().insertEdge(bmts.getGraph().getDefaultParent(), null, action, source.getNode(), edge.getTarget(),"strokeColor=#008000"); 
									 break;
								 }								 							
								 
									
							}							
						}
					}
					 // The first option of an empty disjunctive transition replaces it with a new
					 // one that keeps the same ID and holds that option as MUST.
					 for(DisjunctiveTransition emptyDisj: ((DProcess) process).getEmptyDisjunctiveTransitions()){
							if(emptyDisj.getID() == source.getDisjunctiveTransition().getID()){
							
								String action = JOptionPane.showInputDialog("Please insert an action for this transition:");
								// A cancelled dialog keeps the empty fork for a later option.
								if(action != null){
									((DProcess) process).removeEmptyDisjunctiveTransition(emptyDisj);
									ArrayList<Transition> newTran = new ArrayList<Transition>();
									newTran.add(new Transition(action ,targetProcess, TypeOfTransition.MUST));
									DisjunctiveTransition disjunctiveTransition = new DisjunctiveTransition(bmts, newTran, 
											source.getDisjunctiveTransition().getID());
									// The new wrapper shares the fork's node, so later options
									// drawn from this node find it by node.
									GDisjunctiveTransition gDisj = new GDisjunctiveTransition(disjunctiveTransition, source.getNode());
									((DProcess) process).addSilentDisjunctiveTransition(disjunctiveTransition);
									bmts.getGraph().addDisjunctiveTransition(gDisj);
									bmts.getGraph().insertEdge(bmts.getGraph().getDefaultParent(), null, action, source.getNode(), edge.getTarget(),"strokeColor=#008000"); 
									break;
								}							
							}
						}
				 }
			 }
		 }
	 }
	 private void addTransition(mxCell edge){
		 // The edge is removed first, and is not redrawn when the dialogs are cancelled.
		 bmts.getGraph().removeCells(new Object[]{edge});
		 Process sourceProcess = null;
		 Process targetProcess = null;
		 for(Process process: bmts.getProcesses()){
			 if(bmts.getGraph().getGProcessForProcess(process).getNode() == edge.getSource()){
				 sourceProcess = process;
				 break;
			 }			 
		 }
		 for(Process process: bmts.getProcesses()){
			 if(bmts.getGraph().getGProcessForProcess(process).getNode() == edge.getTarget()){
				 targetProcess = process;
				 break;
			 }			 
		 }

		 String action = JOptionPane.showInputDialog("Please insert an action for this transition:");
		
		 String[] options = {"May", "Must"};		
		 // Returns null when cancelled; then no transition is added, even if an action was
		 // entered.
		 String option = (String)JOptionPane.showInputDialog(null, "", "Type of Transition", JOptionPane.QUESTION_MESSAGE, null, options, options[0]);	
		 
		 
		 if(action != null && option != null){
			 if(option.equals("Must")){     		    
	    		    // The MUST or MAY type is used only when both ends are MProcess; all other
	    		    // pairs get BOOLEAN.
	    		    if(sourceProcess instanceof MProcess && targetProcess instanceof MProcess){
	    		    	sourceProcess.addMustTransition(new Transition(action, targetProcess, TypeOfTransition.MUST));
	    		    }
	    		    else{
	    		    	sourceProcess.addMustTransition(new Transition(action, targetProcess, TypeOfTransition.BOOLEAN));
	    		    }		    
			 }
			 else{     		    
	    		    if(sourceProcess instanceof MProcess && targetProcess instanceof MProcess){
	    		    	sourceProcess.addMayTransition(new Transition(action, targetProcess, TypeOfTransition.MAY));
	    		    }
	    		    else{
	    		    	sourceProcess.addMayTransition(new Transition(action, targetProcess, TypeOfTransition.BOOLEAN));
	    		    }		    
			 }
		 }
	 }
/******************************************************************************************************************
 * getters and setters
 *****************************************************************************************************************/		
	public BMTS getBMTS() {
		return bmts;
	}
	/**
	 * Moves through the layouts in turn, circle to hierarchical to organic and back to circle,
	 * then runs the parallel-edge layout and sets a new view.
	 */
	public void switchLayout(){			
		bmts.getGraph().getModel().beginUpdate();
		// Runs the layout held from the previous call, which is the parallel-edge layout, before
		// the next layout is chosen.
		layout.execute(bmts.getGraph().getDefaultParent());
		if(layoutType ==1){
			layout = new mxHierarchicalLayout(bmts.getGraph());
			layoutType = 2;
		}
		else if(layoutType ==2){
			layout = new mxOrganicLayout(bmts.getGraph());
			((mxOrganicLayout) layout).setOptimizeEdgeLength(true);
			layoutType = 3;
			
		}
		else{
			layout = new mxCircleLayout(bmts.getGraph());
			layoutType = 1;
		}		
		
		layout.execute(bmts.getGraph().getDefaultParent());
		layout = new mxParallelEdgeLayout(bmts.getGraph(), 50);
		layout.execute(bmts.getGraph().getDefaultParent());
		
		mxGraphView view = new mxGraphView(bmts.getGraph());
		view.setScale(2);
		// The organic layout gets no translation; the other two get the same (60,20) offset as at
		// startup.
		if(layoutType != 3){
			view.setTranslate(new mxPoint(60,20));
		}

		
		bmts.getGraph().setView(view);
		
		// Repainting and installing the view happen inside the update, so one change event covers
		// the whole switch.
		bmts.getGraph().repaint();
	
		bmts.getGraph().getModel().endUpdate();
	
	}
	public Dimension getPreferredSize(){
		// Asks for 98% of half the window's width. With a window 1001 wide: 1001/2 is 500 in
		// integer division, times 0.98 gives 490.
		return new Dimension((int) (mainWindow.getWidth() / 2 * 0.98), this.getHeight());
	}
}
