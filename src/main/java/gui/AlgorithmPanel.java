/*
 * Builds a Swing form that runs one two-argument operation on a pair of processes, one chosen from
 * each of two BMTSs. The constructor lays out, in order, a prompt, the first process list, a label
 * with the operation symbol, the second list, an optional checkbox and a Compute button. All of
 * these go through one shared GridBagConstraints, whose gridwidth changes decide where rows break.
 * On Compute, the two selections are resolved to Process objects and the operation string picks a
 * handler. Most handlers register the resulting BMTS in the main window's created and opened lists
 * and open it in a new closable drawing tab.
 */
package gui;

import algorithms.CommonImplementationD;
import algorithms.Composition;
import algorithms.Conjunction;
import algorithms.Disjunction;
import algorithms.MaxCI;
import algorithms.Quotient;
import algorithms.Refinement;
import algorithms.TRNaive;
import algorithms.dMTSQuotient;

import dataStructure.BMTS;
import dataStructure.DMTS;
import dataStructure.MProcess;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AlgorithmPanel extends JPanel {

    private MainWindow mainWindow;
    /**
     * The operation symbol, as plain text or HTML. It is compared verbatim with the literals in
     * the Compute listener, so a value matching none of them makes Compute do nothing.
     */
    private String type;

    private BMTS bmts1;
    private BMTS bmts2;

    /**
     * Set by setProcesses on every Compute click. Each keeps its previous value, null at first,
     * when no process matches its selection.
     */
    private dataStructure.Process process1;
    private dataStructure.Process process2;

    private JLabel operationLabel;
    private JComboBox comboBox1;
    private JComboBox comboBox2;
    private JButton computeButton;

    private JCheckBox benRefinement;
    private JCheckBox mrNaiveCB;
    private JCheckBox mrImprovedCB;

    /**
     * Shared and mutated by each setup step, so the call order in the constructor decides the
     * layout.
     */
    private GridBagConstraints constraints = new GridBagConstraints();

    public AlgorithmPanel(String type, BMTS bmts1, BMTS bmts2, MainWindow mainWindow) {
        // Running time: O(1)

        this.setLayout(new GridBagLayout());

        this.mainWindow = mainWindow;
        this.type = type;
        this.bmts1 = bmts1;
        this.bmts2 = bmts2;

        JLabel label = new JLabel("Please select two processes:");
        // REMAINDER puts the prompt alone on its row. The RELATIVE setting that follows lets the
        // next items share a row.
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        this.add(label, constraints);
        constraints.gridwidth = GridBagConstraints.RELATIVE;

        setComboBoxes();

        // Only the modal refinement type gets the checkbox. mrAction reads benRefinement and is
        // dispatched only for this same type, so the checkbox exists whenever it is read.
        if (type.equals("<html>\u2264<sub>m</sub></html>")) {
            setCheckBoxes();
        }

        setComputeButton();
    }

    private void setLabel() {
        // Running time: O(1)

        operationLabel = new JLabel(type);
        operationLabel.setFont(new Font("Helvetica", Font.BOLD, 24));

        this.add(operationLabel, constraints);
    }

    /**
     * Fills each list with the extended names of one BMTS's processes. They are sorted as strings,
     * so "10" comes before "2".
     */
    private void setComboBoxes() {
        // Running time: O(size1 + size2)

        comboBox1 = new JComboBox();
        String[] array = new String[bmts1.getProcesses().size()];
        int i = 0;

        for (dataStructure.Process process : bmts1.getProcesses()) {

            array[i] = process.getExtendedName();
            i++;

        }

        Arrays.sort(array);

        for (int t = 0; t < array.length; t++) {

            comboBox1.addItem(array[t]);

        }

        comboBox1.setMaximumSize(new Dimension(80, 40));

        constraints.insets = new Insets(10, 10, 10, 10);
        this.add(comboBox1, constraints);

        // Adding the label between the two lists places the operation symbol between them on the
        // same row.
        setLabel();

        comboBox2 = new JComboBox();
        array = new String[bmts2.getProcesses().size()];

        i = 0;

        for (dataStructure.Process process : bmts2.getProcesses()) {

            array[i] = process.getExtendedName();
            i++;

        }

        Arrays.sort(array);

        for (int t = 0; t < array.length; t++) {

            comboBox2.addItem(array[t]);

        }

        comboBox2.setMaximumSize(new Dimension(80, 40));

        // REMAINDER ends the row and stays in effect, so the checkbox and the button each get a
        // row of their own.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        this.add(comboBox2, constraints);

    }

    private void setComputeButton() {
        // Running time: O(1)

        computeButton = new JButton("Compute");

        // setProcesses runs first on every click, so a selection changed between clicks takes
        // effect.
        computeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                setProcesses();

                // Each branch compares against an exact literal, and an unmatched type falls
                // through with no message.
                if (type.equals("<html>\u2264<sub>m</sub></html>")) {

                    mrAction();

                } else if (type.equals("<html>\u2264<sub>t</sub></html>")) {

                    trAction();

                } else if (type.equals("||")) {

                    compositionAction();

                } else if(type.equals("\u2229")){

                    cIdAction();

                } else if (type.equals("\u02c4")){

                    conjunctionAction();

                } else if (type.equals("<maxCI>")){

                    maxCIAction();

                } else if (type.equals("\u2216")){

                    quotientAction();

                } else if (type.equals("d\u2216")){

                    dMTSquotientAction();

                } else if (type.equals("\u2228")){

                    disjunctionAction();

                }
            }
        });

        this.add(computeButton, constraints);
    }

    /**
     * For each process, rebuilds the text its list entry should carry: the display name if it is
     * non-empty, else "ID[name]", else the bare ID. For example, ID 3 named p gives "3[p]". When
     * several processes match, the last one in iteration order wins.
     */
    private void setProcesses() {
        // Running time: O(size1 + size2)

        for (dataStructure.Process process : bmts1.getProcesses()) {
            // Running time: O(size1)

            if (process.getDisplayName().equals("")) {

                if (!process.getName().equals("")) {

                    if ((process.getID() + "[" + process.getName() + "]").equals(comboBox1.getSelectedItem())) {

                        process1 = process;

                    }

                } else {

                    if ((process.getID() + "").equals(comboBox1.getSelectedItem())) {

                        process1 = process;

                    }

                }

            } else {

                if (process.getDisplayName().equals(comboBox1.getSelectedItem())) {

                    process1 = process;

                }

            }

        }

        for (dataStructure.Process process : bmts2.getProcesses()) {
            // Running time: O(size2)

            if (process.getDisplayName().equals("")) {

                if (!process.getName().equals("")) {

                    if ((process.getID() + "[" + process.getName() + "]").equals(comboBox2.getSelectedItem())) {

                        process2 = process;

                    }

                } else {

                    if ((process.getID() + "").equals(comboBox2.getSelectedItem())) {

                        process2 = process;

                    }

                }

            } else {

                if (process.getDisplayName().equals(comboBox2.getSelectedItem())) {

                    process2 = process;

                }

            }

        }

    }

    /**
     * Composition, quotient, conjunction and disjunction number their states from the process IDs,
     * which must run from 0. They get the process of the same rank in a copy, whose IDs run from 0
     * in the order of the original IDs.
     */
    private dataStructure.Process numberedFromZero(dataStructure.Process process) {
        // Counts the processes with a smaller ID. For example, IDs 4, 7 and 9 give process 7 rank
        // 1, so process 1 of the copy is returned. Processes sharing an ID would share a rank.
        int rank = 0;
        for (dataStructure.Process other : process.getUnderlyingBMTS().getProcesses()) {
            if (other.getID() < process.getID()) {
                rank++;
            }
        }
        // Each call makes a new copy, so the two arguments of an operation always come from
        // separate copies.
        return process.getUnderlyingBMTS().getCopy().getProcess(rank);
    }

    private void setCheckBoxes() {
        // Running time: O(1)

        benRefinement = new JCheckBox("Refinement");
        benRefinement.setSelected(true);

        this.add(benRefinement, constraints);
    }

    /**
     * When the checkbox is cleared, nothing is computed or shown.
     */
    private void mrAction() {
        // Running time: Depending on implementation

        String output = "";

        boolean isRefining = false;
        Refinement ref = null;

        if (benRefinement.isSelected()) {
            // Running time: Depending on implementation

            ref = new Refinement(bmts1, bmts2);

            // Wall-clock time is measured around computeRefinement alone.
            long initTime = System.currentTimeMillis();

            isRefining = ref.computeRefinement(process1, process2);

            long endTime = System.currentTimeMillis();

            output += "Result for Refinement: " + isRefining + "; Time taken: " + (endTime - initTime) + "ms \r\n";
        }

        // ref is non-null here because this block has the same condition as the one that created
        // it.
        if (benRefinement.isSelected()) {
            // Running time: O(size1 + size2)

            output += ref.getRelation();

            ResultPanel resultPanel = new ResultPanel(mainWindow);
            mainWindow.rightMainPanel.setCurrentComponent(resultPanel);

            mainWindow.rightMainPanel.tabbedPane.addCloseTab("Refinement", resultPanel);

            if (isRefining) {

                resultPanel.setLabelText("Refinement HOLDS!");
            } else {

                resultPanel.setLabelText("Refinement does NOT hold!");
            }

            resultPanel.setText(output);
        }

    }

    private void trAction() {
        // Running time: Depending on the implementation

        String output = "";

        // The arguments are passed in reverse: the second selection and its BMTS come first.
        TRNaive trNaive = new TRNaive(bmts2, bmts1);

        long initTime = System.currentTimeMillis();

        boolean isRefining = trNaive.computeTR(process2, process1);

        long endTime = System.currentTimeMillis();

        // The elapsed time is in milliseconds from currentTimeMillis, although no unit is printed.
        output += "Result for naive algorithm: " + isRefining + "; Time taken: " +
                (endTime - initTime) + "\r\n";

        ResultPanel resultPanel = new ResultPanel(mainWindow);
        mainWindow.rightMainPanel.setCurrentComponent(resultPanel);

        mainWindow.rightMainPanel.tabbedPane.addCloseTab("TR Result", resultPanel);

        if (isRefining) {

            resultPanel.setLabelText("Refinement HOLDS!");
        } else {

            resultPanel.setLabelText("Refinement does NOT hold!");
        }

        resultPanel.setText(output);

    }

    /**
     * Every outgoing action of any process in either BMTS is offered as a candidate for the
     * synchronized alphabet.
     */
    private void compositionAction() {
        // Running time: O(size1 + size2 + synSize*size1*size2)

        HashSet<String> alphabet = new HashSet<String>();
        for (dataStructure.Process process : bmts1.getProcesses()) {
            // Running time: O(size1)
            alphabet.addAll(process.getOutgoingActions());
        }

        for (dataStructure.Process process : bmts2.getProcesses()) {
            // Running time: O(size2)
            alphabet.addAll(process.getOutgoingActions());
        }


        // Slot 0 holds the stop entry. The remaining options follow HashSet iteration order, so
        // they are not sorted.
        String[] options = new String[alphabet.size() + 1];

        options[0] = "[NO MORE]";

        Iterator<String> iterator = alphabet.iterator();

        for (int i = 1; i <= alphabet.size(); i++) {
            // Running time: O(size)
            options[i] = iterator.next();
        }

        HashSet<String> synchronizedAlphabetTemp = new HashSet<String>();
        String action = "";
        // The loop ends when "[NO MORE]" is chosen or the dialog is closed, which returns null. An
        // action chosen twice is kept once.
        while (action != null && !action.equals("[NO MORE]")) {
            // Running time: O(synSize)
            action = (String) JOptionPane.showInputDialog(null,
                    "", "Add an action to the synchronized alphabet! Else, select '[NO " +
                            "MORE]'!", JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
            // The stop entry itself is not an action.
            if (action != null && !action.equals("[NO MORE]")) {
                // Running time: O(1)
                synchronizedAlphabetTemp.add(action);
            }
        }

        // Copies the chosen actions into the array form that Composition takes.
        String[] synchronizedAlphabet = new String[synchronizedAlphabetTemp.size()];


        iterator = synchronizedAlphabetTemp.iterator();

        for (int i = 0; i < synchronizedAlphabetTemp.size(); i++) {
            // Running time: O(synSize)
            synchronizedAlphabet[i] = iterator.next();
        }

        Composition composition = new Composition(synchronizedAlphabet, mainWindow.getBMTSCounter());
        composition.computeComposition(numberedFromZero(process1), numberedFromZero(process2));

        // The stored result and the drawn result are different objects, because getCopy is called
        // again for the DrawPanel.
        BMTS result = composition.getComposition().getCopy();

        mainWindow.getCreatedBMTSs().addLast(result);
        mainWindow.getOpenedBMTSs().addLast(result);

        mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow, mainWindow.rightMainPanel,
                result.getCopy()));

        mainWindow.rightMainPanel.tabbedPane.addCloseTab(result.getName(), mainWindow.rightMainPanel.getCurrentComponent());


    }

    private void quotientAction(){

        // Follows the same renumber, compute, copy, register and draw sequence as composition.
        Quotient quotient = new Quotient(mainWindow.getBMTSCounter());
        quotient.computeQuotient(numberedFromZero(process1), numberedFromZero(process2));

        BMTS result = quotient.getQuotient().getCopy();

        mainWindow.getCreatedBMTSs().addLast(result);
        mainWindow.getOpenedBMTSs().addLast(result);

        mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow, mainWindow.rightMainPanel,
                result.getCopy()));

        mainWindow.rightMainPanel.tabbedPane.addCloseTab(result.getName(), mainWindow.rightMainPanel.getCurrentComponent());

    }

    private void dMTSquotientAction(){

        dMTSQuotient quotient = new dMTSQuotient(mainWindow.getBMTSCounter());
        // Both selections must be MProcess instances, or the casts throw ClassCastException. No
        // renumbered copy is made here.
        quotient.computeQuotient((MProcess) process1, (MProcess) process2);

        BMTS result = quotient.getQuotient().getCopy();

        mainWindow.getCreatedBMTSs().addLast(result);
        mainWindow.getOpenedBMTSs().addLast(result);

        mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow, mainWindow.rightMainPanel,
                result.getCopy()));

        mainWindow.rightMainPanel.tabbedPane.addCloseTab(result.getName(), mainWindow.rightMainPanel.getCurrentComponent());

    }

    private void cIdAction(){

        LinkedList<BMTS> bmtss = new LinkedList<>();
        LinkedList<dataStructure.Process> processes = new LinkedList<>();

        bmtss.addLast(bmts1);
        bmtss.addLast(bmts2);

        processes.addLast(process1);
        processes.addLast(process2);

        // Uses the original BMTSs and processes, not renumbered copies.
        CommonImplementationD dCI = new CommonImplementationD(bmtss, mainWindow.getBMTSCounter());

        boolean commonImplementationFound = dCI.computeCID(processes);

        if (commonImplementationFound){

            JOptionPane.showMessageDialog(null, "Common Implementation found!");

            // On success, the BMTS object that was found is stored in both lists as is and wrapped
            // in a DMTS for drawing.
            mainWindow.getCreatedBMTSs().addLast(dCI.getCI());
            mainWindow.getOpenedBMTSs().addLast(dCI.getCI());

            mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow, mainWindow.rightMainPanel,
                    new DMTS(dCI.getCI())));

            mainWindow.rightMainPanel.tabbedPane.addCloseTab(dCI.getCI().getName(), mainWindow.rightMainPanel.getCurrentComponent());


        } else {

            JOptionPane.showMessageDialog(null, "There is no Common Implementation!");

        }

    }

    private void conjunctionAction(){

        Conjunction conjunction = new Conjunction(mainWindow.getBMTSCounter());
        conjunction.computeConjunction(numberedFromZero(process1), numberedFromZero(process2));

        BMTS result = conjunction.getConjunction().getCopy();

        mainWindow.getCreatedBMTSs().addLast(result);
        mainWindow.getOpenedBMTSs().addLast(result);

        mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow, mainWindow.rightMainPanel,
                result.getCopy()));

        mainWindow.rightMainPanel.tabbedPane.addCloseTab(result.getName(), mainWindow.rightMainPanel.getCurrentComponent());

    }

    private void disjunctionAction(){

        Disjunction disjunction = new Disjunction(mainWindow.getBMTSCounter());
        // Unlike composition, the result object itself, not a copy, goes into both lists and into
        // the DrawPanel.
        disjunction.computeDisjunction(numberedFromZero(process1), numberedFromZero(process2));

        mainWindow.getCreatedBMTSs().addLast(disjunction.getDisjunction());
        mainWindow.getOpenedBMTSs().addLast(disjunction.getDisjunction());

        mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow, mainWindow.rightMainPanel,
                disjunction.getDisjunction()));

        mainWindow.rightMainPanel.tabbedPane.addCloseTab(disjunction.getDisjunction().getName(), mainWindow
                .rightMainPanel.getCurrentComponent());

    }

    private void maxCIAction(){

        // Works on the original BMTSs and processes. The result is stored as is and wrapped in a
        // DMTS for drawing.
        MaxCI maxCI = new MaxCI(bmts1, bmts2, mainWindow.getBMTSCounter());
        maxCI.computeMaxCI(process1, process2);

        mainWindow.getCreatedBMTSs().addLast(maxCI.getMaxCI());
        mainWindow.getOpenedBMTSs().addLast(maxCI.getMaxCI());

        mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow, mainWindow.rightMainPanel,
                new DMTS(maxCI.getMaxCI())));

        mainWindow.rightMainPanel.tabbedPane.addCloseTab(maxCI.getMaxCI().getName(), mainWindow.rightMainPanel
                .getCurrentComponent());

    }
}
