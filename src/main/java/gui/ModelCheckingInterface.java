/*
 * Lets the user enter an LTL formula, pick a process of one BMTS, and run external model-checking
 * tools on them. On Run, the BMTS text is written to selectedBMTS.mts, and each action name in the
 * formula gets an "a" prefix before the formula is written to formula.ltl. Then ltl2dstar turns
 * the formula into rabinFile.rabin, and motras checks the BMTS file against it for the chosen
 * process. The tool's output is split into plain result text, shown in an MCResultPanel tab, and
 * BMTS text, parsed into a new BMTS and shown in a DrawPanel tab. All three files are relative to
 * the working directory and are overwritten on each run.
 */
package gui;

import IO.BMTSInput;
import IO.BMTSOutput;

import dataStructure.BMTS;
import dataStructure.Process;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ModelCheckingInterface extends JPanel {
    private JComboBox comboBox;
    private TextArea jTextArea;
    private JButton runButton;

    /**
     * These constraints are shared by every add call; REMAINDER width puts each component on its
     * own row.
     */
    private GridBagConstraints constraints = new GridBagConstraints();
    public ModelCheckingInterface(MainWindow mainWindow, GUI gui, BMTS bmts) {
        setLayout(new GridBagLayout());
        constraints.insets = new Insets(10, 10, 10, 10);
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        JLabel label = new JLabel("Insert an LTL-formula:");
        add(label, constraints);

        jTextArea = new TextArea();
        add(jTextArea, constraints);

        label = new JLabel("Please select a process:");
        add(label, constraints);

        comboBox = new JComboBox();
        String [] array = new String[bmts.getProcesses().size()];
        int i = 0;
        for (Process process: bmts.getProcesses()) {
            // Entries are the name, an underscore and the ID: a process named q with ID 2 gives
            // q_2. They are sorted as strings before being added.
            array[i] = process.getName() + "_" + process.getID();
            i++;
        }
        Arrays.sort(array);

        for (int t = 0; t < array.length; t++) {
            comboBox.addItem(array[t]);
        }
        comboBox.setMaximumSize(new Dimension(80,40));
        add(comboBox, constraints);

        runButton = new JButton("Run");
        runButton.addActionListener(new ActionListener() {
            public  void actionPerformed(ActionEvent e) {
                File bmtsFile = new File("selectedBMTS.mts");
                FileWriter fileWriter;
                try {
                    fileWriter = new FileWriter(bmtsFile);
                    // The BMTSOutput text form is written to disk so the external checker can read
                    // the BMTS from the file.
                    fileWriter.write(new BMTSOutput(bmts, true).getTextVersion());
                    fileWriter.close();
                }
                catch (IOException e1) {
                    // A failed write ends the run, so the checker never reads a stale file.
                    e1.printStackTrace();
                    JOptionPane.showMessageDialog(null, "The BMTS could not be written to \"" + bmtsFile + "\"!");
                    return;
                }

                // Collects the union of outgoing action names over all processes; the set drops
                // duplicates.
                HashSet<String> actions = new HashSet<>();
                for (Process currentProcess: bmts.getProcesses()) {
                    actions.addAll(currentProcess.getOutgoingActions());
                }
                String formula = jTextArea.getText();

                // Each action name is used as a regex, and every match gets an "a" prefix,
                // including matches inside longer words; with action go, "G go" becomes "G ago".
                for (String action: actions) {
                    formula = formula.replaceAll(action,"a" + action);
                }

                File formulaFile = new File("formula.ltl");

                try {
                    fileWriter = new FileWriter(formulaFile);
                    fileWriter.write(formula);
                    fileWriter.close();

                    // Runs through "cmd /c" with backslash paths, so this command is bound to
                    // Windows.
                    // The checker reads the rabin file, so the translator has to finish first.
                    Runtime.getRuntime().exec("cmd /c src\\tools\\ltl2dstar --ltl2nba=spin:src/tools/spin.exe " + formulaFile + " rabinFile.rabin").waitFor();
                    // The selected combo entry is passed with a "P" prefix, so q_2 becomes Pq_2.
                    // This process is not waited on; its output is read below until the end of the
                    // stream.
                    java.lang.Process p = Runtime.getRuntime().exec(new String[] {"src\\tools\\motras", "-s",
                            "P" + comboBox.getSelectedItem(), "-r", "rabinFile.rabin", bmtsFile.toString()});

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()));

                    String textToDisplay = "";
                    String bmtsToDisplay = "";

                    String read = bufferedReader.readLine();
                    while (read != null) {
                        // Output lines containing "=" are collected as BMTS text, and all other
                        // lines as the plain result.
                        if (read.contains("=")) {
                            bmtsToDisplay += read + "\r\n";
                        } else {
                            textToDisplay += read + "\r\n";
                        }
                        read  = bufferedReader.readLine();
                    }
                    bufferedReader.close();
                    p.getOutputStream().close();
                    p.getErrorStream().close();

                    MCResultPanel mcResultPanel = new MCResultPanel();
                    mcResultPanel.setText(textToDisplay);

                    // The result text goes to the right panel when the checker was started from
                    // the left GUI in double view, and otherwise to the left panel.
                    if (gui.isLeftGUI && !gui.isSingleGUI) {
                        mainWindow.rightMainPanel.setCurrentComponent(mcResultPanel);
                        mainWindow.rightMainPanel.tabbedPane.addCloseTab("Model Checking Result 1",
                                mainWindow.rightMainPanel.getCurrentComponent());
                    } else {
                        mainWindow.leftMainPanel.setCurrentComponent(mcResultPanel);
                        mainWindow.leftMainPanel.tabbedPane.addCloseTab("Model Checking Result 1",
                                mainWindow.leftMainPanel.getCurrentComponent());
                    }


                    // A result BMTS is parsed only when the checker printed lines containing "=".
                    // It is named with the next window counter value, so the first result is
                    // "Model Checking Result 1".
                    if (!bmtsToDisplay.equals("")) {

                        BMTS mcResult = new BMTSInput("Model Checking Result " + mainWindow.getBMTSCounter(), bmtsToDisplay, true).getBMTS();

                        // This tab goes to the right panel only when the checker was started from
                        // the right GUI in double view; in every other case it goes to the left
                        // panel.
                        if (!gui.isLeftGUI && !gui.isSingleGUI) {
                            mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow,gui,mcResult));
                            mainWindow.rightMainPanel.tabbedPane.addCloseTab("Model Checking Result 2",
                                    mainWindow.rightMainPanel.getCurrentComponent());
                        } else {
                            mainWindow.leftMainPanel.setCurrentComponent(new DrawPanel(mainWindow,gui,mcResult));
                            mainWindow.leftMainPanel.tabbedPane.addCloseTab("Model Checking Result 2",
                                    mainWindow.leftMainPanel.getCurrentComponent());
                        }
                    }


                }
                catch (IOException | InterruptedException e1) {
                    e1.printStackTrace();
                    // Process start and waitFor failures land here and are reported with the
                    // exception's message.
                    JOptionPane.showMessageDialog(null, "The model checker could not be run: " + e1.getMessage());
                }
            }
        });
        add(runButton, constraints);
    }
}
