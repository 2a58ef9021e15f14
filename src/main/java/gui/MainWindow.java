/*
 * Builds the main frame: a menu bar plus a left and a right GUI panel, with the right one present
 * only in the double view. The menu actions read each panel's current component. When both are
 * DrawPanels, they pass the two BMTSs to showAlgorithmPanel, which opens an AlgorithmPanel as a
 * closable tab in the left panel. The frame also holds the list of created BMTSs, seeded with
 * examples, which selectBMTS offers in a dialog. It also keeps a counter that hands out increasing
 * numbers. The isSingleGUI flag on the left panel decides whether the algorithm actions run and
 * what the view toggle does.
 */
package gui;

import dataStructure.BMTS;
import dataStructure.MTS;
import dataStructure.Process;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

/**
 * The main window of MoTras.
 * The general layout of the window consists of a menu bar and two tabbed main panels. The menu bar
 * combines a menu to switch between the single / dual gui view and a second menu containing buttons
 * to run algorithms. If the user wants to use an algorithm from the top menu, an instance of AlgorithmPanel
 * is shown in one of the main panels.
 */

public class MainWindow extends JFrame {

    /**
     * Next number handed out by getBMTSCounter; the constructor sets it to 1 and each call raises
     * it by one.
     */
    private int bmtsCounter;
    /**
     * BMTSs offered by selectBMTS, in insertion order; getCreatedBMTSs returns this same list
     * object, so callers can add to it.
     */
    private LinkedList<BMTS> createdBMTSs = new LinkedList<BMTS>();
    protected GUI leftMainPanel;
    /**
     * switchToSingleGUI sets this to null and switchToDoubleGUI replaces it with a new GUI, so it
     * only holds a panel in the double view.
     */
    protected GUI rightMainPanel;

    private LinkedList<BMTS> openedBMTSs = new LinkedList<BMTS>();

    /**
     * Appends the six example BMTSs in a fixed order; the last one appended becomes the
     * preselected entry in selectBMTS.
     */
    private void buildExamples() {
        createdBMTSs.addLast(Examples.buildVM1Example());
        createdBMTSs.addLast(Examples.buildVM2Example());
        createdBMTSs.addLast(Examples.buildVMCExample());
        createdBMTSs.addLast(Examples.buildFigure3aExample());
        createdBMTSs.addLast(Examples.buildFigure3bExample());
        createdBMTSs.addLast(Examples.buildFigure5Example());
    }

    public static void main(String[] args) {
        new MainWindow();
    }

    public MainWindow() {

        // The counter is set before buildGUI, and starting at 1 means the first getBMTSCounter
        // call yields 1.
        bmtsCounter = 1;

        buildGUI();
    }

    /**
     * generates the actual GUI
     */
    private void buildGUI() {
        JOptionPane.setDefaultLocale(Locale.ENGLISH);
        setTitle("MoTraS");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //fullscreen on start up
        setExtendedState(JFrame.MAXIMIZED_BOTH);

        //add menu
        // Menu actions only read leftMainPanel when triggered, so building the menu before the
        // panels is fine.
        buildMenu(this);

        // Both panels must exist before switchToSingleGUI below, which reads both of them.
        buildMainPanels();

        // Examples are added after the panels are built, so the created list is filled before the
        // window is shown.
        buildExamples();

        leftMainPanel.setVisible(true);
        // Starts in the single view: this removes the right panel that was just added and moves
        // any of its tabs into the left one.
        switchToSingleGUI();
        //show GUI
        leftMainPanel.setCurrentComponent(null);
        setVisible(true);
    }

    private void buildMainPanels() {
        // Add the left Main Panel to the Window. This is the only GUI visible so far
        leftMainPanel = new GUI(this, true);
        // The left GUI sits on the west side of the frame's BorderLayout, and the right one is
        // placed on the east side below.
        this.add(BorderLayout.WEST, leftMainPanel);

        // Add the right Main Panel to the Window. This GUI will be visible when the double gui view is selected
        rightMainPanel = new GUI(this, false);
        this.add(BorderLayout.EAST, rightMainPanel);
    }

    private void buildMenu(MainWindow mainWindow) {
        JMenuBar menuBar = new JMenuBar();

        JMenu algorithmsMenu = new JMenu("Current BMTSs");
        // add menuBar to the jFrame
        menuBar.add(algorithmsMenu);

        /*
        modal refinement
         */
        Action computeMR = new AbstractAction("Compute Modal Refinement") {
            public void actionPerformed(ActionEvent e) {
                // Every algorithm action first requires the double view; in the single view it
                // only shows a warning.
                if (leftMainPanel.isSingleGUI) {
                    JOptionPane.showMessageDialog(null, "This algorithm needs the double gui view!",
                            "Error",
                            JOptionPane.WARNING_MESSAGE);
                } else {
                    // If either panel is not showing a DrawPanel, the action does nothing and
                    // shows no message.
                    if (leftMainPanel.getCurrentComponent() instanceof DrawPanel && rightMainPanel.getCurrentComponent() instanceof DrawPanel) {
                        // The left panel's BMTS is always passed first and the right one second,
                        // so operand order follows the screen side.
                        showAlgorithmPanel("<html>\u2264<sub>m</sub></html>",
                                ((DrawPanel) leftMainPanel.getCurrentComponent()).getBMTS(),
                                ((DrawPanel) rightMainPanel.getCurrentComponent()).getBMTS());
                    }
                }
            }
        };
        algorithmsMenu.add(computeMR);

        /*
        composition
         */
        Action computeComposition = new AbstractAction("Compute Composition") {
            public void actionPerformed(ActionEvent e) {
                if (leftMainPanel.isSingleGUI) {
                    JOptionPane.showMessageDialog(null, "This algorithm needs the double gui view!",
                            "Error",
                            JOptionPane.WARNING_MESSAGE);
                } else {
                    if (leftMainPanel.getCurrentComponent() instanceof DrawPanel && rightMainPanel.getCurrentComponent() instanceof DrawPanel) {
                            // Uses the "||" symbol, which showAlgorithmPanel maps to the "Compute
                            // Composition" tab title.
                            showAlgorithmPanel("||",
                                    ((DrawPanel) leftMainPanel.getCurrentComponent()).getBMTS(),
                                    ((DrawPanel) rightMainPanel.getCurrentComponent()).getBMTS());
                    }
                }
            }
        };
        algorithmsMenu.add(computeComposition);

        /*
        quotient
         */
        Action computeQuotient = new AbstractAction("Compute Quotient") {
            public void actionPerformed(ActionEvent e) {
                if (leftMainPanel.isSingleGUI) {
                    JOptionPane.showMessageDialog(null, "This algorithm needs the double gui view!",
                            "Error",
                            JOptionPane.WARNING_MESSAGE);
                } else {
                    if (leftMainPanel.getCurrentComponent() instanceof DrawPanel && rightMainPanel.getCurrentComponent() instanceof DrawPanel) {
                            showAlgorithmPanel("\u2216",
                                    ((DrawPanel) leftMainPanel.getCurrentComponent()).getBMTS(),
                                    ((DrawPanel) rightMainPanel.getCurrentComponent()).getBMTS());
                    }
                }
            }
        };
        algorithmsMenu.add(computeQuotient);

        /*
        dMTS Quotient
         */

        Action computedMTSQuotient = new AbstractAction("Compute dMTS Quotient") {
            public void actionPerformed(ActionEvent e) {
                if (leftMainPanel.isSingleGUI) {
                    JOptionPane.showMessageDialog(null, "This algorithm needs the double gui view!",
                            "Error",
                            JOptionPane.WARNING_MESSAGE);
                } else {
                    if (leftMainPanel.getCurrentComponent() instanceof DrawPanel && rightMainPanel.getCurrentComponent() instanceof DrawPanel) {
                        BMTS bmts1 = ((DrawPanel)leftMainPanel.getCurrentComponent()).getBMTS();
                        BMTS bmts2 = ((DrawPanel)rightMainPanel.getCurrentComponent()).getBMTS();
                        // Only this action also checks types: both BMTSs must be MTS instances,
                        // otherwise a warning is shown instead of a panel.
                        if (bmts1 instanceof MTS && bmts2 instanceof MTS) {
                            showAlgorithmPanel("d\u2216", bmts1, bmts2);
                        } else {
                            showdMTSException();
                        }
                    }
                }
            }
        };
        algorithmsMenu.add(computedMTSQuotient);

        /*
        conjunction
         */
        Action conjunction = new AbstractAction("Compute Conjunction") {
            public void actionPerformed(ActionEvent e) {
                if (leftMainPanel.isSingleGUI) {
                    JOptionPane.showMessageDialog(null, "This algorithm needs the double gui view!",
                            "Error",
                            JOptionPane.WARNING_MESSAGE);
                } else {
                    if (leftMainPanel.getCurrentComponent() instanceof DrawPanel && rightMainPanel.getCurrentComponent() instanceof DrawPanel) {
                        showAlgorithmPanel("\u02c4",
                            ((DrawPanel)leftMainPanel.getCurrentComponent()).getBMTS(),
                            ((DrawPanel)rightMainPanel.getCurrentComponent()).getBMTS());
                    }
                }
            }
        };
        algorithmsMenu.add(conjunction);

        /*
        disjunction
         */
        Action disjunction = new AbstractAction("Compute Disjunction for BMTS") {
            public void actionPerformed(ActionEvent e) {
                if (leftMainPanel.isSingleGUI) {
                    JOptionPane.showMessageDialog(null, "This algorithm needs the double gui view!",
                            "Error",
                            JOptionPane.WARNING_MESSAGE);
                } else {
                    if (leftMainPanel.getCurrentComponent() instanceof DrawPanel && rightMainPanel.getCurrentComponent() instanceof DrawPanel) {
                        showAlgorithmPanel("\u2228",
                                ((DrawPanel)leftMainPanel.getCurrentComponent()).getBMTS(),
                                ((DrawPanel)rightMainPanel.getCurrentComponent()).getBMTS());
                    }
                }
            }
        };
        algorithmsMenu.add(disjunction);
        JMenu viewMenu = new JMenu("View");
        Action view = new AbstractAction("Switch between single / double gui") {
            public void actionPerformed(ActionEvent e) {
                // The toggle keys on the left panel's flag, which each switch method updates.
                if (leftMainPanel.isSingleGUI) {
                    switchToDoubleGUI();
                } else {
                    switchToSingleGUI();
                }
            }
        };
        viewMenu.add(view);
        menuBar.add(viewMenu);

        setJMenuBar(menuBar);
    }

    /**
     * Generates a pop-up where the user can choose one of the possibly multiple BMTS .
     * @return eventually the selected BMTS
     */
    public BMTS selectBMTS(String jOptionPaneText) {

        // Dialog entries are the BMTS names in list order.
        String[] options = new String[createdBMTSs.size()];
        for (int i = 0; i < createdBMTSs.size(); i++) {
            options[i] = createdBMTSs.get(i).getName();
        }
        // Needs at least one created BMTS, because the default selection indexes
        // options[length-1]; with the examples loaded, the last example is preselected.
        String values = (String) JOptionPane.showInputDialog(null,
                "", jOptionPaneText,
                JOptionPane.PLAIN_MESSAGE,
                null,
                options,
                options[options.length - 1]);

        // Matches by name, so with duplicate names the first BMTS in the list wins; a cancelled
        // dialog gives null, which matches nothing, so null is returned.
        for (BMTS bmts : createdBMTSs) {
            if (bmts.getName().equals(values)) {
                return bmts;
            }
        }
        return null;
    }

    /**
     * Generates a pop-up where the user can later choose one of the processes of the BMTS .
     * @return eventually the selected process
     */
    Process selectProcess(BMTS bmts, String jOptionPaneText) {

        // Each label is the process's extended name, or its ID as text when the extended name is
        // null; one iterator fills the array in the set's iteration order.
        String[] options = new String[bmts.getProcesses().size()];
        Iterator<Process> iterator = bmts.getProcesses().iterator();
        for (int i = 0; i < bmts.getProcesses().size(); i++) {
            Process process = iterator.next();

            if (process.getExtendedName() != null) {
                options[i] = process.getExtendedName();
            } else {
                options[i] = Integer.toString(process.getID());
            }
        }
        // Sorting is by string, so ID labels order as text: "10" comes before "2". The first
        // sorted label is preselected, so the BMTS needs at least one process.
        Arrays.sort(options);
        String values = (String) JOptionPane.showInputDialog(this,
                "", jOptionPaneText,
                JOptionPane.PLAIN_MESSAGE,
                null,
                options,
                options[0]);
        // Rebuilds each label with the same rule to find the chosen process; if two processes
        // share a label the first in iteration order is returned, and a cancel yields null.
        for (Process process : bmts.getProcesses()) {
            if (process.getExtendedName() != null) {
                if (process.getExtendedName().equals(values)) {
                    return process;
                }
            } else {
                if (Integer.toString(process.getID()).equals(values)) {
                    return process;
                }
            }
        }
        return null;
    }

    public LinkedList<BMTS> getCreatedBMTSs() {
        return createdBMTSs;
    }
    public LinkedList<BMTS> getOpenedBMTSs() {
        return openedBMTSs;
    }

    /**
     * Puts a new AlgorithmPanel into the left panel, then adds it as a closable tab whose title
     * depends on the operator symbol. For example, "||" gives the tab "Compute Composition". A
     * symbol with no branch below sets the component but adds no tab.
     */
    private void showAlgorithmPanel(String type, BMTS bmts1, BMTS bmts2) {
        leftMainPanel.setCurrentComponent(new AlgorithmPanel(type, bmts1, bmts2, this));
        if (type.equals("<html>\u2264<sub>m</sub></html>")) {
            leftMainPanel.tabbedPane.addCloseTab("Compute Modal Refinement",leftMainPanel.getCurrentComponent());
        } else if (type.equals("<html>\u2264<sub>t</sub></html>")) {
            leftMainPanel.tabbedPane.addCloseTab("Compute Thorough Refinement",leftMainPanel.getCurrentComponent());
        } else if (type.equals("||")) {
            leftMainPanel.tabbedPane.addCloseTab("Compute Composition",leftMainPanel.getCurrentComponent());
        } else if (type.equals("\u2229")) {
            leftMainPanel.tabbedPane.addCloseTab("Compute Common Implementation",leftMainPanel.getCurrentComponent());
        } else if (type.equals("\u02c4")) {
            leftMainPanel.tabbedPane.addCloseTab("Compute Conjunction",leftMainPanel.getCurrentComponent());
        } else if (type.equals("<maxCI>")) {
            leftMainPanel.tabbedPane.addCloseTab("Compute MaxCI",leftMainPanel.getCurrentComponent());
        } else if (type.equals("\u2216")) {
            leftMainPanel.tabbedPane.addCloseTab("Compute Quotient",leftMainPanel.getCurrentComponent());
        } else if (type.equals("d\u2216")) {
            leftMainPanel.tabbedPane.addCloseTab("Compute dMTS Quotient",leftMainPanel.getCurrentComponent());
        } else if (type.equals("\u2228")) {
            leftMainPanel.tabbedPane.addCloseTab("Compute Disjunction",leftMainPanel.getCurrentComponent());
        }
    }

    private void showDisjunctiveException() {
        JOptionPane.showMessageDialog(null, "At least one of the BMTS is disjunctive! The algorithm only works for normal BMTS!",
                "Error",
                JOptionPane.WARNING_MESSAGE);
    }

    private void showdMTSException() {
        JOptionPane.showMessageDialog(null, "Both BMTSs must be MTSs",
                "Error",
                JOptionPane.WARNING_MESSAGE);
    }

    public int getBMTSCounter() {
        // Post-increment returns the current value and then raises it, so successive calls give 1,
        // 2, 3 and so on.
        return bmtsCounter++;
    }

    private void switchToSingleGUI() {
        // The flag is set first; from then on the algorithm actions show their warning and the
        // toggle switches back to double.
        leftMainPanel.isSingleGUI = true;
        // Keeps a reference to the right tabbed pane, because the panel field is cleared next.
        JCloseTabbedPane rightGUITabbedPane = rightMainPanel.tabbedPane;
        remove(rightMainPanel);
        rightMainPanel = null;
        // Walks the right pane's tabs from the highest index down and re-adds each title and
        // component as a closable tab on the left.
        for (int i = rightGUITabbedPane.getTabCount()-1; i >= 0; i--) {
            leftMainPanel.tabbedPane.addCloseTab(rightGUITabbedPane.getTitleAt(i),rightGUITabbedPane.getComponentAt(i));
            if (i+1 == rightGUITabbedPane.getComponentCount()) {
                leftMainPanel.setCurrentComponent(leftMainPanel.getCurrentComponent());
            }
        }
        // Resetting the preferred size and calling validate lay the frame out again without the
        // east panel.
        leftMainPanel.setPreferredSize(leftMainPanel.getPreferredSize());
        validate();
    }

    private void switchToDoubleGUI() {

        leftMainPanel.isSingleGUI = false;

        leftMainPanel.setPreferredSize(leftMainPanel.getPreferredSize());

        // A fresh, empty right GUI is created each time; switchToSingleGUI already moved the old
        // right panel's tabs to the left.
        rightMainPanel = new GUI(this, false);
        rightMainPanel.setCurrentComponent(null);

        if (leftMainPanel.getCurrentComponent() != null) {
            // The left panel's switchTabButton is shown only when that panel has a current
            // component.
            leftMainPanel.switchTabButton.setVisible(true);
        }
        this.add(BorderLayout.EAST, rightMainPanel);
        // validate lays out the frame again so the newly added east panel appears.
        validate();
    }
}
