package gui;

import IO.BMTSInput;
import IO.DMTSInput;
import IO.MTSInput;

import dataStructure.BMTS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;

/**
 * A class for a panel displaying all the options to import a BMTS. This
 * includes the choice of the type, a textfield and a file loader.
 * 
 */
public class ImportPanel extends JPanel {

	private TextArea jTextArea;

	private JButton importButton;
	private JButton openFromFileButton;

	ButtonGroup group1;
	JRadioButton textFieldImport;
	JRadioButton normalImport;
	JRadioButton mtsImport;
	JRadioButton dmtsImport;
	JRadioButton compatibleImport;
	JRadioButton bmtsaCompatibleImport;
	JRadioButton BMTSImport;

	private GridBagConstraints constraints = new GridBagConstraints();

	/**
	 * Constructor for the panel.
	 * 
	 * @param mainWindow
	 *            Corresponding MainWindow.
	 * @param gui
	 *            The Window this panel is added to.
	 */
	public ImportPanel(final MainWindow mainWindow, final GUI gui) {

		buildRadioButtons();

		setLayout(new GridBagLayout());

		// label for textfield
		JLabel label = new JLabel("Please insert a BMTS in text format:");
		// REMAINDER places the label on its own row.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(label, constraints); // label constraints

		// textfield for entering a possible BMTS
		jTextArea = new TextArea();

		constraints.weightx = 1.0;
		constraints.weighty = 1.0;

		constraints.fill = GridBagConstraints.BOTH;
		add(jTextArea, constraints); // TextArea constraints

		constraints.weightx = 0.0;
		constraints.weighty = 0.0;

		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		// RELATIVE makes the open button the next-to-last in its row. The import button then ends
		// the row with REMAINDER.
		constraints.gridwidth = GridBagConstraints.RELATIVE;

		// button that opens a filechooser window
		openFromFileButton = new JButton("Open from file");
		openFromFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser filechooser = new JFileChooser();
				filechooser.setDialogTitle("Select BMTS file");
				filechooser.setFileFilter(new FileFilter() {
					public boolean accept(File f) {
						// Directories are accepted so the user can navigate. The extension check
						// ignores case.
						return f.getName().toLowerCase().endsWith(".mts") || f.isDirectory();
					}

					public String getDescription() {
						return "BMTS save file(*.mts)";
					}
				});
				int returnVal = filechooser.showOpenDialog(mainWindow);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = filechooser.getSelectedFile();
					// The reader is closed whether or not the reading succeeds.
					try (FileReader fileReader = new FileReader(file);
							BufferedReader bufferedReader = new BufferedReader(fileReader)) {
						String read = bufferedReader.readLine();
						String input = "";
						while (read != null) {
							// Every line, including the last, is rejoined with "\r\n", whatever
							// separator the file used. An empty file leaves the text area empty.
							input = input + read + "\r\n";
							read = bufferedReader.readLine();
						}
						jTextArea.setText(input);
					} catch (FileNotFoundException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "The file \"" + file + "\" could not be opened!");
					} catch (IOException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "The file \"" + file + "\" could not be read!");
					}
				}
			}
		});
		add(openFromFileButton, constraints); // Open button constraints

		// button to start importing process
		importButton = new JButton("Import");
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Stays null unless one of the three types is selected and its parser returns a
				// result.
				BMTS importedBMTS = null;
				if (group1.isSelected(normalImport.getModel())) {
					importedBMTS = new BMTSInput("Imported BMTS " + mainWindow.getBMTSCounter(), getInput(), false)
							.getBMTS();
				}

				else if (group1.isSelected(mtsImport.getModel())) {
					importedBMTS = new MTSInput("Imported MTS " + mainWindow.getBMTSCounter(), getInput(), false)
							.getMTS();
				}

				else if (group1.isSelected(dmtsImport.getModel())) {
					importedBMTS = new DMTSInput("Imported DMTS " + mainWindow.getBMTSCounter(), getInput(), false)
							.getDMTS();
				}

				// If the input was successful, add a drawPanel tab with the BMTS
				if (importedBMTS != null) {
					// From the left GUI when two are shown, the new tab opens in the right panel.
					// In every other case it opens in the left panel. Both paths append to the
					// created and opened lists first.
					if (gui.isLeftGUI() && !gui.isSingleGUI) {
						mainWindow.getCreatedBMTSs().addLast(importedBMTS);
						mainWindow.getOpenedBMTSs().addLast(importedBMTS);
						mainWindow.rightMainPanel
								.setCurrentComponent(new DrawPanel(mainWindow, gui, importedBMTS));
						mainWindow.rightMainPanel.tabbedPane.addCloseTab(importedBMTS.getName(),
								mainWindow.rightMainPanel.getCurrentComponent());
					} else {
						mainWindow.getCreatedBMTSs().addLast(importedBMTS);
						mainWindow.getOpenedBMTSs().addLast(importedBMTS);
						mainWindow.leftMainPanel.setCurrentComponent(new DrawPanel(mainWindow, gui, importedBMTS));
						mainWindow.leftMainPanel.tabbedPane.addCloseTab(importedBMTS.getName(),
								mainWindow.leftMainPanel.getCurrentComponent());
					}
				}

			}
		});
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(importButton, constraints); // Import button constraints

	}

	/**
	 * Method to add the radioButtons to the panel.
	 */
	private void buildRadioButtons() {
		normalImport = new JRadioButton("BMTS");
		// BMTS is the default type, so an import never runs with no type selected.
		normalImport.setSelected(true);
		mtsImport = new JRadioButton("MTS");
		dmtsImport = new JRadioButton("DMTS");
		group1 = new ButtonGroup();
		group1.add(normalImport);
		group1.add(mtsImport);
		group1.add(dmtsImport);
		constraints.gridwidth = 3;
		add(normalImport, constraints);
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		add(mtsImport, constraints);
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		add(dmtsImport, constraints);
		constraints.gridwidth = GridBagConstraints.RELATIVE;

	}

	/**
	 * Method to read input from the textfield.
	 * 
	 * @return The textfield content, its lines separated by "\r\n" as the parsers expect.
	 */
	private String getInput() {
		// Typed lines may come with a bare "\n" between them.
		return jTextArea.getText().replaceAll("\r?\n", "\r\n");
	}

}
