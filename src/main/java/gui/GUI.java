/*
 * A Swing panel with a toolbar over a closable tab pane; the MainWindow shows one of these or a
 * left and a right one. Toolbar buttons open dialogs that make, copy, generate or convert BMTS,
 * MTS and DMTS objects. Each new object is added to the MainWindow's created and/or opened lists,
 * wrapped in a DrawPanel and shown as a tab. The pattern is always to call setCurrentComponent
 * first and then addCloseTab with currentTab, because currentTab also decides which buttons are
 * visible. Conversion and export results go to the other GUI: the right one when this is the left
 * GUI in split mode, otherwise the left one.
 */
package gui;

import IO.BMTSInput;
import IO.BMTSOutput;
import IO.DMTSInput;
import IO.MTSInput;
import IO.MTSOutput;

import algorithms.BMTSGenerator;
import algorithms.RuntimeTests;

import dataStructure.BMTS;
import dataStructure.DMTS;
import dataStructure.MTS;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

/**
 * This class creates the GUIs.
 * The MainWindow holds either a left and a right GUI or only a single GUI. <br>
 *
 * The GUI consists of a JToolBar on top with buttons for all kinds of algorithms and functions and an JTabbedPane
 * to show opened files.
 */
public class GUI extends JPanel{

    /**
     * Set to false by the constructor and changed from outside. When true, Switch Tab is never
     * shown, results go to leftMainPanel, and the preferred width covers almost the whole window.
     */
    public boolean isSingleGUI;

    /** Tells whether this GUI is the left one (or the single one). */
    boolean isLeftGUI;
    /**
     * Shared owner of all GUIs. It holds the created and opened BMTS lists, the name counter, and
     * the leftMainPanel and rightMainPanel that results are sent to.
     */
    private MainWindow mainWindow;
    /**
     * Protected so the other GUI can add tabs to it through mainWindow.leftMainPanel or
     * rightMainPanel.
     */
    protected JCloseTabbedPane tabbedPane;
    JToolBar jToolBar;
    private JToolBar drawingToolBar;
    private JButton transitionButton;
    private JButton switchLayoutButton;
    JButton switchTabButton;
    JButton algorithmsButton;
    JButton exportButton;
    JButton renameBMTSButton;

    /**
     * Starts at 1 in the constructor and is only read through getCurrentTransitionType; nothing in
     * this class changes it afterwards.
     */
    private int currentTransitionType;

    /** The currently shown component; needed e.g. to check if it can be swapped to the other GUI. */
    private Component currentTab;

    /**
     * Creates the <code>GUI</code>. Sets up the toolbar and initializes the current transition type.
     * Connects the GUI to the <code>MainWindow</code> in order to have full control of the entire
     * <code>MainWindow</code>.<br>
     *
     * Sets the layout of the GUI and builds an <code>JToolBar</code> and a <code>JCloseTabbedPane</code>.
     *
     * @param mainWindow The connected <code>MainWindow</code>.
     * @param isLeftGUI Tells the GUI whether it is the left or the right one (or in case of single GUI <i>true</i>).
     */
    public GUI(MainWindow mainWindow, boolean isLeftGUI){
        this.isLeftGUI = isLeftGUI;
        this.mainWindow=mainWindow;

        isSingleGUI = false;

        // The vertical BoxLayout stacks the toolbar above the tab pane, in the order they are
        // added below.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // The buttons must exist before setCurrentComponent runs, because it sets their visibility
        // without null checks. Building the toolbar first also puts it on top.
        buildToolBar(this);

        currentTransitionType = 1;

        buildTabbedPane();
    }

    /**
     * Creates the JToolBar of this GUI.
     */
    private void buildToolBar(GUI gui){

        // Every listener below is an anonymous class, so inside it "this" means the listener. The
        // outer GUI is passed in as "gui" and handed to DrawPanel and the other panels.
        jToolBar = new JToolBar();
        // A non-floatable toolbar stays docked at the top of this panel.
        jToolBar.setFloatable(false);

        JButton newButton = new JButton("New");
        newButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String[] options = new String[]{"Display BMTS", "Import BMTS", "Draw BMTS", "Generate Random BMTS"};
                // showInputDialog returns the chosen option string, or null when the dialog is
                // closed or cancelled.
                String option = (String) JOptionPane.showInputDialog(null, "", "Please select an option:",
                        JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

                if(option==null) return;
                else if(option.equals("Display BMTS")){

                    // selectBMTS may return null, for example when the user cancels, and then
                    // nothing is opened.
                    BMTS bmtsToDisplay = mainWindow.selectBMTS("Please select a BMTS to display:");

                    if(bmtsToDisplay != null) {
                        // an already opened BMTS is shown as a copy
                        if(mainWindow.getOpenedBMTSs().contains(bmtsToDisplay)){
                            // A BMTS that is already open is copied by writing it to text and
                            // parsing that text back with the reader for its type. The copy is
                            // named "[n] Copy of <name>" and is added only to the created list.
                            // DMTS is tested before MTS, and anything that is neither goes through
                            // the plain BMTS reader and writer.
                            if(bmtsToDisplay instanceof DMTS){
                                BMTS bmtsCopy = new DMTSInput("[" + mainWindow.getBMTSCounter() +"] Copy of "+ bmtsToDisplay.getName(),
                                        new MTSOutput(bmtsToDisplay, false).getTextVersion(), false).getDMTS();
                                mainWindow.getCreatedBMTSs().addLast(bmtsCopy);
                                setCurrentComponent(new DrawPanel(mainWindow, gui, bmtsCopy));
                                tabbedPane.addCloseTab(bmtsCopy.getName(), currentTab);
                            }
                            else if(bmtsToDisplay instanceof MTS){
                                BMTS bmtsCopy = new MTSInput("[" + mainWindow.getBMTSCounter() +"] Copy of "+ bmtsToDisplay.getName(),
                                        new MTSOutput(bmtsToDisplay, false).getTextVersion(), false).getMTS();
                                mainWindow.getCreatedBMTSs().addLast(bmtsCopy);
                                setCurrentComponent(new DrawPanel(mainWindow, gui, bmtsCopy));
                                tabbedPane.addCloseTab(bmtsCopy.getName(), currentTab);
                            }
                            else{
                                BMTS bmtsCopy = new BMTSInput("[" + mainWindow.getBMTSCounter() +"] Copy of "+ bmtsToDisplay.getName(),
                                        new BMTSOutput(bmtsToDisplay, false).getTextVersion(), false).getBMTS();
                                mainWindow.getCreatedBMTSs().addLast(bmtsCopy);
                                setCurrentComponent(new DrawPanel(mainWindow, gui, bmtsCopy));
                                tabbedPane.addCloseTab(bmtsCopy.getName(), currentTab);
                            }
                        }
                        else{
                            // A BMTS that is not yet open is shown as it is. Only the tab title
                            // gets the "[n] " prefix; the object's own name is left unchanged.
                            setCurrentComponent(new DrawPanel(mainWindow, gui, bmtsToDisplay));
                            tabbedPane.addCloseTab("[" + mainWindow.getBMTSCounter() + "] " + bmtsToDisplay.getName(), currentTab);
                            // Registering it as opened means that choosing it again later takes
                            // the copy branch above.
                            mainWindow.getOpenedBMTSs().addLast(bmtsToDisplay);
                        }
                    }
                }
                else if(option.equals("Import BMTS")){
                    setCurrentComponent(new ImportPanel(mainWindow, gui));
                    tabbedPane.addCloseTab("Import BMTS", currentTab);
                }
                else if(option.equals("Draw BMTS")){
                    String[] options2 = new String[]{"BMTS", "MTS", "DMTS"};
                    String option2 = (String) JOptionPane.showInputDialog(null, "", "Choose type",
                            JOptionPane.QUESTION_MESSAGE, null, options2, options2[0]);

                    // Cancelling the type dialog aborts. Otherwise exactly one of the three
                    // separate ifs matches, and it creates an empty object named "[n] New <type>"
                    // and registers it in both lists.
                    if(option2==null) return;

                    if(option2.equals("BMTS")) {
                        BMTS bmtsToDraw = new BMTS("[" + mainWindow.getBMTSCounter() + "] New BMTS");
                        mainWindow.getOpenedBMTSs().addLast(bmtsToDraw);
                        mainWindow.getCreatedBMTSs().addLast(bmtsToDraw);
                        setCurrentComponent(new DrawPanel(mainWindow, gui, bmtsToDraw));
                        tabbedPane.addCloseTab(bmtsToDraw.getName(), currentTab);
                    }
                    if(option2.equals("MTS")) {
                        MTS bmtsToDraw = new MTS("[" + mainWindow.getBMTSCounter() + "] New MTS");
                        mainWindow.getOpenedBMTSs().addLast(bmtsToDraw);
                        mainWindow.getCreatedBMTSs().addLast(bmtsToDraw);
                        setCurrentComponent(new DrawPanel(mainWindow, gui, bmtsToDraw));
                        tabbedPane.addCloseTab(bmtsToDraw.getName(), currentTab);
                    }
                    if(option2.equals("DMTS")) {
                        DMTS bmtsToDraw = new DMTS("[" + mainWindow.getBMTSCounter() + "] New DMTS");
                        mainWindow.getOpenedBMTSs().addLast(bmtsToDraw);
                        mainWindow.getCreatedBMTSs().addLast(bmtsToDraw);
                        setCurrentComponent(new DrawPanel(mainWindow, gui, bmtsToDraw));
                        tabbedPane.addCloseTab(bmtsToDraw.getName(), currentTab);
                    }
                }
                else if(option.equals("Generate Random BMTS")){
                    try{

                        String[] options2 = new String[]{"BMTS", "(Modal)BMTS", "MTS", "dMTS", "DMTS"};
                        // If this dialog is cancelled, option2 is null and option2.equals throws a
                        // NullPointerException, which the handler below reports as "No input". A
                        // cancelled number dialog passes null to Integer.parseInt, which throws a
                        // NumberFormatException instead.
                        String option2 = (String) JOptionPane.showInputDialog(null, "", "Please select a type:",
                                JOptionPane.QUESTION_MESSAGE, null, options2, options2[0]);

                        if(option2.equals("BMTS")){

                            // The plain BMTS type asks for processes, a maximum number of actions
                            // and an expected number of outgoing edges per process. It does not
                            // ask for a transition total and has no bound check.
                            int numberOfProcesses = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the number of processes that the BMTS should have:", "Input", JOptionPane.QUESTION_MESSAGE));

                            int numberOfActions = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the (max) number of actions that the BMTS should use:", "Input", JOptionPane.QUESTION_MESSAGE));

                            int outgoingTrans = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the expected number of outgoing edges for each process", "Input", JOptionPane.QUESTION_MESSAGE));

                            // Generated names start with a space and encode the inputs. For
                            // example, 10 processes, 3 actions and 2 edges give " [n] Random BMTS
                            // 10, 3, 2".
                            BMTS generatedBMTS = BMTSGenerator.generateRealBMTS(" ["+ mainWindow.getBMTSCounter()+"] Random BMTS " + numberOfProcesses + ", " + numberOfActions + ", " + outgoingTrans, numberOfProcesses, numberOfActions, outgoingTrans);

                            mainWindow.getCreatedBMTSs().addLast(generatedBMTS);
                            mainWindow.getOpenedBMTSs().addLast(generatedBMTS);

                            setCurrentComponent(new DrawPanel(mainWindow, gui, generatedBMTS));
                            tabbedPane.addCloseTab(generatedBMTS.getName(), currentTab);
                        }
                        else{
                            // All other types ask for an exact transition count and are checked
                            // against an upper bound before generating.
                            int numberOfProcesses = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the number of processes that the BMTS should have:", "Input", JOptionPane.QUESTION_MESSAGE));

                            int numberOfTransitions = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the number of transitions that the BMTS should have:", "Input", JOptionPane.QUESTION_MESSAGE));

                            int maxNumberOfActions = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the maximum number of different actions that the BMTS should have:", "Input", JOptionPane.QUESTION_MESSAGE));

                            // With fewer than 5 processes, the bound is processes² × actions, one
                            // transition per ordered pair of processes per action. For example, 4
                            // processes and 2 actions allow up to 32.
                            if(numberOfProcesses < 5){
                                if(numberOfTransitions > numberOfProcesses*numberOfProcesses*maxNumberOfActions)
                                    JOptionPane.showMessageDialog(null, "Too many transitions!", "Error", JOptionPane.WARNING_MESSAGE);
                                else if(option2.equals("dMTS")){
                                    // A dMTS uses the deterministic MTS generator. The result is
                                    // stored and shown like every other generated object.
                                    MTS generatedBMTS = BMTSGenerator.generateDeterministicMTS(" ["+ mainWindow.getBMTSCounter()+"] Random dMTS " + numberOfProcesses + ", " + numberOfTransitions + ", " + maxNumberOfActions, numberOfProcesses, numberOfTransitions, maxNumberOfActions);

                                    mainWindow.getCreatedBMTSs().addLast(generatedBMTS);
                                    mainWindow.getOpenedBMTSs().addLast(generatedBMTS);

                                    setCurrentComponent(new DrawPanel(mainWindow, gui, generatedBMTS));
                                    tabbedPane.addCloseTab(generatedBMTS.getName(), currentTab);
                                }
                                else if(option2.equals("(Modal)BMTS")){
                                    BMTS generatedBMTS = BMTSGenerator.generateBMTS(" ["+ mainWindow.getBMTSCounter()+"] Random (Modal)BMTS " + numberOfProcesses + ", " + numberOfTransitions + ", " + maxNumberOfActions, numberOfProcesses, numberOfTransitions, maxNumberOfActions);

                                    mainWindow.getCreatedBMTSs().addLast(generatedBMTS);
                                    mainWindow.getOpenedBMTSs().addLast(generatedBMTS);

                                    setCurrentComponent(new DrawPanel(mainWindow, gui, generatedBMTS));
                                    tabbedPane.addCloseTab(generatedBMTS.getName(), currentTab);
                                }
                                else if(option2.equals("MTS")){
                                    MTS generatedBMTS = BMTSGenerator.generateMTS(" ["+ mainWindow.getBMTSCounter()+"] Random MTS " + numberOfProcesses + ", " + numberOfTransitions + ", " + maxNumberOfActions, numberOfProcesses, numberOfTransitions, maxNumberOfActions);

                                    mainWindow.getCreatedBMTSs().addLast(generatedBMTS);
                                    mainWindow.getOpenedBMTSs().addLast(generatedBMTS);

                                    setCurrentComponent(new DrawPanel(mainWindow, gui, generatedBMTS));
                                    tabbedPane.addCloseTab(generatedBMTS.getName(), currentTab);
                                }
                                else{
                                    // The last remaining choice is "DMTS", since "BMTS" was
                                    // handled in the outer if.
                                    DMTS generatedBMTS = BMTSGenerator.generateDMTS(" ["+ mainWindow.getBMTSCounter()+"] Random DMTS " + numberOfProcesses + ", " + numberOfTransitions + ", " + maxNumberOfActions, numberOfProcesses, numberOfTransitions, maxNumberOfActions);

                                    mainWindow.getCreatedBMTSs().addLast(generatedBMTS);
                                    mainWindow.getOpenedBMTSs().addLast(generatedBMTS);

                                    setCurrentComponent(new DrawPanel(mainWindow, gui, generatedBMTS));
                                    tabbedPane.addCloseTab(generatedBMTS.getName(), currentTab);
                                }
                            }
                            else {
                                // From 5 processes on, only 90% of processes² × actions is
                                // accepted, computed in double arithmetic. For example, 10
                                // processes and 3 actions give 300 × 0.9 = 270, so 271 transitions
                                // are rejected with a warning.
                                if(numberOfTransitions > numberOfProcesses*numberOfProcesses*maxNumberOfActions*0.9)
                                    JOptionPane.showMessageDialog(null, "Too many transitions!", "Error", JOptionPane.WARNING_MESSAGE);
                                else if(option2.equals("dMTS")){
                                    MTS generatedBMTS = BMTSGenerator.generateDeterministicMTS(" ["+ mainWindow.getBMTSCounter()+"] Random dMTS " + numberOfProcesses + ", " + numberOfTransitions + ", " + maxNumberOfActions, numberOfProcesses, numberOfTransitions, maxNumberOfActions);

                                    mainWindow.getCreatedBMTSs().addLast(generatedBMTS);
                                    mainWindow.getOpenedBMTSs().addLast(generatedBMTS);

                                    setCurrentComponent(new DrawPanel(mainWindow, gui, generatedBMTS));
                                    tabbedPane.addCloseTab(generatedBMTS.getName(), currentTab);
                                }
                                else if(option2.equals("(Modal)BMTS")){
                                    BMTS generatedBMTS = BMTSGenerator.generateBMTS(" ["+ mainWindow.getBMTSCounter()+"] Random (Modal)BMTS " + numberOfProcesses + ", " + numberOfTransitions + ", " + maxNumberOfActions, numberOfProcesses, numberOfTransitions, maxNumberOfActions);

                                    mainWindow.getCreatedBMTSs().addLast(generatedBMTS);
                                    mainWindow.getOpenedBMTSs().addLast(generatedBMTS);

                                    setCurrentComponent(new DrawPanel(mainWindow, gui, generatedBMTS));
                                    tabbedPane.addCloseTab(generatedBMTS.getName(), currentTab);
                                }
                                else if(option2.equals("MTS")){
                                    MTS generatedBMTS = BMTSGenerator.generateMTS(" ["+ mainWindow.getBMTSCounter()+"] Random MTS " + numberOfProcesses + ", " + numberOfTransitions + ", " + maxNumberOfActions, numberOfProcesses, numberOfTransitions, maxNumberOfActions);

                                    mainWindow.getCreatedBMTSs().addLast(generatedBMTS);
                                    mainWindow.getOpenedBMTSs().addLast(generatedBMTS);

                                    setCurrentComponent(new DrawPanel(mainWindow, gui, generatedBMTS));
                                    tabbedPane.addCloseTab(generatedBMTS.getName(), currentTab);
                                }
                                else{
                                    DMTS generatedBMTS = BMTSGenerator.generateDMTS(" ["+ mainWindow.getBMTSCounter()+"] Random DMTS " + numberOfProcesses + ", " + numberOfTransitions + ", " + maxNumberOfActions, numberOfProcesses, numberOfTransitions, maxNumberOfActions);

                                    mainWindow.getCreatedBMTSs().addLast(generatedBMTS);
                                    mainWindow.getOpenedBMTSs().addLast(generatedBMTS);

                                    setCurrentComponent(new DrawPanel(mainWindow, gui, generatedBMTS));
                                    tabbedPane.addCloseTab(generatedBMTS.getName(), currentTab);
                                }
                            }
                        }

                    }catch(NumberFormatException exception){
                        // Covers non-numeric input and cancelled number dialogs, since both give
                        // parseInt an unparsable value. No object is created.
                        JOptionPane.showMessageDialog(null, "Wrong input format - the execution will be cancelled!", "Error", JOptionPane.WARNING_MESSAGE);
                    }
                    catch(NullPointerException exception){
                        // Reached when the type dialog was cancelled and option2 is null.
                        JOptionPane.showMessageDialog(null, "No input - the execution will be cancelled!", "Error", JOptionPane.WARNING_MESSAGE);
                    }

                }
                else if(option.equals("Runtime Test on Algorithms")){
                    // These constraints make the single scroll pane fill the whole panel in both
                    // directions as the tab is resized.
                    GridBagConstraints constraints = new GridBagConstraints();
                    constraints.weightx = 1;
                    constraints.weighty = 1;
                    constraints.gridwidth = GridBagConstraints.REMAINDER;
                    constraints.fill = GridBagConstraints.BOTH;

                    JPanel panel = new JPanel();
                    panel.setLayout(new GridBagLayout());
                    JTextArea textArea = new JTextArea();
                    JScrollPane scrollPane = new JScrollPane(textArea);
                    panel.add(scrollPane, constraints);

                    // The tab is added before the tests run, so the text area is already on screen
                    // when RuntimeTests.selection writes into it.
                    setCurrentComponent(panel);
                    tabbedPane.addCloseTab("Result for Runtime Test", currentTab);

                    RuntimeTests.selection(textArea);
                }
            }
        });

        jToolBar.add(newButton);

        algorithmsButton = new JButton("Algorithms");
        algorithmsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String[] options = new String[]{"Check (B-)Determinism", "Check (U-)Determinism", "Is the BMTS an MTS?", "Compute the equivalent MTS", "Compute the equivalent BMTS"};
                // The MainWindow is the dialog's parent, so the dialog is centred on it, unlike
                // the New dialog, which uses null.
                String option = (String) JOptionPane.showInputDialog(mainWindow, "", "Please select an option:",
                        JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

                if(option==null);//do nothing
                else if(option.equals("Check (B-)Determinism")) {
                    // Each check acts only when the current tab is a DrawPanel; for any other tab
                    // the choice does nothing.
                    if(currentTab instanceof DrawPanel){
                        BMTS bmts =((DrawPanel)currentTab).getBMTS();
                        if(bmts.isDeterministic()) JOptionPane.showMessageDialog(null, "The current BMTS IS (B-)deterministic");
                        else{
                            JOptionPane.showMessageDialog(null, "The current BMTS is NOT (B-)deterministic");
                        }
                    }
                } else if(option.equals("Check (U-)Determinism")) {
                    if(currentTab instanceof DrawPanel){
                        BMTS bmts =((DrawPanel)currentTab).getBMTS();
                        // An MTS or DMTS holds its allowed sets only in its BMTS form.
                        if(bmts instanceof MTS) bmts = ((MTS)bmts).getBMTS(bmts.getName());
                        if(bmts.isUDeterministic()) JOptionPane.showMessageDialog(null, "The current BMTS IS (U-)deterministic");
                        else{
                            JOptionPane.showMessageDialog(null, "The current BMTS is NOT (U-)deterministic");
                        }
                    }
                } else if(option.equals("Is the BMTS an MTS?")){
                    if(currentTab instanceof DrawPanel) {
                        BMTS bmts =((DrawPanel)currentTab).getBMTS();
                        // An MTS is first turned into its BMTS form, keeping its name, before the
                        // isMTS test.
                        if(bmts instanceof MTS) bmts = ((MTS)bmts).getBMTS(bmts.getName());
                        if(bmts.isMTS()) JOptionPane.showMessageDialog(null, "The current BMTS IS an MTS");
                        else{
                            JOptionPane.showMessageDialog(null, "The current BMTS is NOT an MTS, try Pruning first");
                        }
                    }
                } else if(option.equals("Compute the equivalent MTS")){
                    if(currentTab instanceof DrawPanel){
                        BMTS bmts =((DrawPanel)currentTab).getBMTS();
                        if(bmts instanceof MTS) bmts = ((MTS)bmts).getBMTS(bmts.getName());
                        // If the BMTS is not an MTS, nothing is created and no message is shown.
                        if(bmts.isMTS()){
                            MTS mts = new MTS("[" + mainWindow.getBMTSCounter() + "]" + " MTS version of " + bmts.getName(), bmts);

                            mainWindow.getCreatedBMTSs().addLast(mts);
                            mainWindow.getOpenedBMTSs().addLast(mts);

                            // the result is shown in the other GUI
                            if(isLeftGUI && !isSingleGUI) {
                                mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow, gui, mts));
                                mainWindow.rightMainPanel.tabbedPane.addCloseTab(mts.getName(), mainWindow.rightMainPanel.getCurrentComponent());
                            }else {
                                mainWindow.leftMainPanel.setCurrentComponent(new DrawPanel(mainWindow, gui, mts));
                                mainWindow.leftMainPanel.tabbedPane.addCloseTab(mts.getName(), mainWindow.leftMainPanel.getCurrentComponent());
                            }
                        }
                    }
                }
                else if(option.equals("Compute the equivalent BMTS")){
                    if(currentTab instanceof DrawPanel){
                        BMTS bmts =((DrawPanel)currentTab).getBMTS();

                        // DMTS is tested before MTS so the DMTS conversion runs for it. A plain
                        // BMTS only gets a message because there is nothing to convert.
                        if(bmts instanceof DMTS){
                            BMTS newBmts = ((DMTS)bmts).getBMTS("[" + mainWindow.getBMTSCounter() + "]" + " BMTS version of " + bmts.getName());

                            mainWindow.getCreatedBMTSs().addLast(newBmts);
                            mainWindow.getOpenedBMTSs().addLast(newBmts);
                            if(isLeftGUI && !isSingleGUI){
                                mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow, gui, newBmts));
                                mainWindow.rightMainPanel.tabbedPane.addCloseTab(newBmts.getName(), mainWindow.rightMainPanel.getCurrentComponent());
                            }
                            else{
                                mainWindow.leftMainPanel.setCurrentComponent(new DrawPanel(mainWindow, gui, newBmts));
                                mainWindow.leftMainPanel.tabbedPane.addCloseTab(newBmts.getName(), mainWindow.leftMainPanel.getCurrentComponent());
                            }
                        }
                        else if(bmts instanceof MTS){
                            BMTS newBmts = ((MTS)bmts).getBMTS("[" + mainWindow.getBMTSCounter() + "]" + " BMTS version of " + bmts.getName());

                            mainWindow.getCreatedBMTSs().addLast(newBmts);
                            mainWindow.getOpenedBMTSs().addLast(newBmts);

                            if(isLeftGUI && !isSingleGUI){
                                mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow, gui, newBmts));
                                mainWindow.rightMainPanel.tabbedPane.addCloseTab(newBmts.getName(), mainWindow.rightMainPanel.getCurrentComponent());
                            } else{
                                mainWindow.leftMainPanel.setCurrentComponent(new DrawPanel(mainWindow, gui, newBmts));
                                mainWindow.leftMainPanel.tabbedPane.addCloseTab(newBmts.getName(), mainWindow.leftMainPanel.getCurrentComponent());
                            }
                        }
                        else JOptionPane.showMessageDialog(null, "Current Object is already a BMTS.");
                    }
                }
            }
        });

        jToolBar.add(algorithmsButton);

        exportButton = new JButton("Export BMTS");
        exportButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Export opens an ExportPanel for the current BMTS in the other GUI, picked with
                // the same rule as the conversions. It does nothing unless a DrawPanel is shown.
                if(currentTab instanceof DrawPanel){
                    if(isLeftGUI && !isSingleGUI) {
                        mainWindow.rightMainPanel.setCurrentComponent(new ExportPanel(mainWindow, gui, ((DrawPanel)(getCurrentComponent())).getBMTS()));
                        mainWindow.rightMainPanel.tabbedPane.addCloseTab("Export BMTS", mainWindow.rightMainPanel.getCurrentComponent());
                    }
                    else {
                        mainWindow.leftMainPanel.setCurrentComponent(new ExportPanel(mainWindow, gui, ((DrawPanel) (getCurrentComponent())).getBMTS()));
                        mainWindow.leftMainPanel.tabbedPane.addCloseTab("Export BMTS", mainWindow.leftMainPanel.getCurrentComponent());
                    }
                }
            }
        });

        jToolBar.add(exportButton);

        renameBMTSButton = new JButton("Rename BMTS");
        renameBMTSButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String name;
                boolean isValid=false;
                // Cancelling returns null and an empty answer gives ""; both end the method below
                // without renaming.
                name = JOptionPane.showInputDialog(null, "Please insert a new name for this BMTS:", "Input", JOptionPane.QUESTION_MESSAGE);

                // ask again as long as the name is already taken
                while(name!=null && !name.equals("") && !isValid){
                    isValid = true;
                    for(BMTS currentBMTS : mainWindow.getCreatedBMTSs()){
                        if(currentBMTS.getName().equals(name)) {
                            isValid = false;
                            name = JOptionPane.showInputDialog(null, "There is already a BMTS with this name! Please choose another name:", "Input", JOptionPane.WARNING_MESSAGE);

                            break;
                        }
                    }
                }

                // Reached with either a free name or a cancelled or empty answer; only a free name
                // goes on to rename.
                if(name==null || name.equals("")) return;

                ((DrawPanel)currentTab).getBMTS().setName(name);
                // The stored name gets no prefix, but the tab title is rebuilt as "[" + counter +
                // "] " + name using the counter's current value.
                tabbedPane.setTitleAt(tabbedPane.getSelectedIndex(), "[" + mainWindow.getBMTSCounter() + "] "+ name);
            }
        });

        jToolBar.add(renameBMTSButton);

        switchLayoutButton = new JButton("Switch Layout");
        switchLayoutButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Layout switching is handed to the DrawPanel; the instanceof test already rules
                // out null.
                if(currentTab!=null && currentTab instanceof DrawPanel) ((DrawPanel)currentTab).switchLayout();
            }
        });

        jToolBar.add(switchLayoutButton);

        switchTabButton = new JButton("Switch Tab");
        switchTabButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only in split mode and only when a tab is shown. The tab keeps its title in the
                // other GUI, which also makes it that GUI's current component.
                if(!isSingleGUI && currentTab!=null){
                    if(isLeftGUI) {
                        // Adding the same component to the other tab pane takes it out of this
                        // one, because a Swing component has only one parent. The following
                        // setCurrentComponent then picks whatever tab is selected here now, which
                        // is null if none is left.
                        mainWindow.rightMainPanel.setCurrentComponent(currentTab);
                        mainWindow.rightMainPanel.tabbedPane.addCloseTab(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()), mainWindow.rightMainPanel.getCurrentComponent());
                        setCurrentComponent(tabbedPane.getSelectedComponent());
                    }
                    else {
                        mainWindow.leftMainPanel.setCurrentComponent(currentTab);
                        mainWindow.leftMainPanel.tabbedPane.addCloseTab(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()), mainWindow.leftMainPanel.getCurrentComponent());
                        setCurrentComponent(tabbedPane.getSelectedComponent());
                    }
                }
            }
        });
        // Hidden at start; setCurrentComponent shows it only in split mode with a non-null
        // component.
        switchTabButton.setVisible(false);

        jToolBar.add(switchTabButton);

        add(jToolBar);
    }

    /**
     * Creates the <code>JCloseTabbedPane</code> of this GUI.
     */
    private void buildTabbedPane(){

        // The tab pane gets both the MainWindow and this GUI so it can act on either when tabs
        // change or close.
        tabbedPane = new JCloseTabbedPane(mainWindow, this);

        add(tabbedPane);
    }

    /**
     * Returns the current selected component.
     *
     * @return The currently selected tab component.
     */
    public Component getCurrentComponent(){
        return currentTab;
    }

    /**
     * Sets the current component and shows or hides the different buttons accordingly.
     *
     * @param currentComponent The new component or <i>null</i> if there is none instead.
     */
    public void setCurrentComponent(Component currentComponent) {
        // Every toolbar path calls this before addCloseTab, which reads currentTab to add the new
        // tab.
        currentTab = currentComponent;

        // A null component hides Switch Tab. In single mode this method never shows it.
        if(currentComponent == null){
            switchTabButton.setVisible(false);
        }
        else if(!isSingleGUI) switchTabButton.setVisible(true);

        // The layout, algorithm, export and rename buttons act on a DrawPanel's BMTS, so any other
        // component, or null, hides all four.
        if(currentComponent instanceof DrawPanel){
            switchLayoutButton.setVisible(true);
            algorithmsButton.setVisible(true);
            exportButton.setVisible(true);
            renameBMTSButton.setVisible(true);
        }
        else{
            switchLayoutButton.setVisible(false);
            algorithmsButton.setVisible(false);
            exportButton.setVisible(false);
            renameBMTSButton.setVisible(false);
        }
    }

    /**
     * Returns the type of the transition that the user wants to draw.
     *
     * @return The type of the transition that will be drawn.
     */
    public int getCurrentTransitionType(){
        return currentTransitionType;
    }

    /**
     * Returns true if this GUI is the left one (or the single one) and false if it is the right one.
     *
     * @return <i>True</i> if left or single, <i>false</i> if right.
     */
    public boolean isLeftGUI() {
        return isLeftGUI;
    }

    /**
     * Returns the preferred size: 98% of the mainWindow's width for a single GUI, otherwise 99% of half the
     * mainWindow's width, each with the current height.
     *
     * @return the preferred size of this GUI.
     */
    @Override
    public Dimension getPreferredSize(){
        // Integer division comes before scaling in split mode. For example, a width of 1000 gives
        // 980 when single and 1000/2 × 0.99 = 495 when split; a width of 1001 also gives 495 when
        // split. The current height is returned unchanged, so only the width is preferred.
        if(isSingleGUI) return new Dimension((int)(mainWindow.getWidth()*0.98), getHeight());
        else return new Dimension((int)(mainWindow.getWidth()/2*0.99), getHeight());
    }


}
