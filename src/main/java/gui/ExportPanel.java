/*
 * Shows a panel that exports one BMTS as text, either into its own text area or into a file. The
 * constructor lays out the two radio buttons first, then the text area, then the Export button.
 * All of them share one GridBagConstraints object, whose settings carry over from one add to the
 * next. At click time the button's listener reads group1 to pick the destination, and it uses
 * MTSOutput for an MTS and BMTSOutput for any other BMTS.
 */
package gui;

import IO.BMTSOutput;
import IO.MTSOutput;

import dataStructure.BMTS;
import dataStructure.MTS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ExportPanel extends JPanel {

	private TextArea jTextArea;

	private JButton exportButton;

	ButtonGroup group1;
	ButtonGroup group2;
	JRadioButton textFieldExport;
	JRadioButton normalExport;
	JRadioButton compatibleExport;
	JRadioButton BMTSExport;
	JRadioButton bmtsaCompatibleExport;

	private GridBagConstraints constraints = new GridBagConstraints();

	public ExportPanel(final MainWindow mainWindow, GUI gui, final BMTS bmts) {
		setLayout(new GridBagLayout());

		buildRadioButtons();

		jTextArea = new TextArea();

		constraints.weightx = 1.0;
		constraints.weighty = 1.0;

		// REMAINDER ends the row, so the text area sits on a row of its own below the radio
		// buttons and takes all the spare space.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		add(jTextArea, constraints); // TextArea constraints

		// Setting the weights back to zero and the fill to NONE keeps the button at its preferred
		// size; gridwidth is still REMAINDER, so the button gets its own row.
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;

		constraints.fill = GridBagConstraints.NONE;

		exportButton = new JButton("Export");
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (group1.isSelected(textFieldExport.getModel())) {
					// Exporting to textarea.
					if (bmts instanceof MTS) {
						jTextArea.setText((new MTSOutput(bmts, false).getTextVersion()));
					} else {
						jTextArea.setText((new BMTSOutput(bmts, false).getTextVersion()));
					}
				} else {
					//Exporting to file.
					String filename = JOptionPane.showInputDialog("Please insert file name:");
					// A cancelled dialog returns null, and the file is then named after the BMTS
					// with ".mts" added, e.g. "Figure VM1.mts".
					if (filename == null) {
						filename = bmts.getName() + ".mts";
					}
					File file = new File(filename);
					// The writer is closed whether or not the write succeeds.
					try (FileWriter fileWriter = new FileWriter(file)) {
						if (bmts instanceof MTS) {
							fileWriter.write((new MTSOutput(bmts, false).getTextVersion()));
						} else {
							fileWriter.write((new BMTSOutput(bmts, false).getTextVersion()));
						}
						JOptionPane.showMessageDialog(null, "The BMTS was saved to \"" + filename + "\"!");
					} catch (IOException ex) {
						// A write failure skips the success message and tells the user instead.
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "The BMTS could not be saved to \"" + filename + "\"!");
					}
				}
			}
		});
		add(exportButton, constraints); // Export button constraints

	}

	private void buildRadioButtons() {

		textFieldExport = new JRadioButton("export to text field");
		textFieldExport.setSelected(true);
		JRadioButton fileExport = new JRadioButton("export to file");
		group1 = new ButtonGroup();
		group1.add(textFieldExport);
		group1.add(fileExport);
		// The first button spans three columns, and REMAINDER then closes the row after the
		// second, so both sit on one row.
		constraints.gridwidth = 3;
		add(textFieldExport, constraints);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(fileExport, constraints);
		group1.setSelected(textFieldExport.getModel(), true);

	}

}
