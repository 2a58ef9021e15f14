package gui;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The tabbed pane of a GUI. Every tab header carries its title and a close control. The selected
 * tab is the GUI's current component, so the toolbar acts on the tab shown.
 */
public class JCloseTabbedPane extends JTabbedPane {

	private MainWindow mainWindow;
	private GUI gui;

	public JCloseTabbedPane(MainWindow mainWindow, GUI gui) {
		this.mainWindow = mainWindow;
		this.gui = gui;
		addChangeListener(e -> gui.setCurrentComponent(getSelectedComponent()));
	}

	/**
	 * Adds the component as a new tab with a closable header and selects it. A component that is
	 * still a tab of another pane moves out of that pane.
	 */
	public void addCloseTab(String title, Component component) {
		addTab(title, component);
		JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		header.setOpaque(false);
		header.add(new JLabel(title));
		JButton closeButton = new JButton("x");
		closeButton.setToolTipText("Close tab");
		closeButton.addActionListener(e -> closeTab(indexOfTabComponent(header)));
		header.add(closeButton);
		setTabComponentAt(indexOfComponent(component), header);
		setSelectedComponent(component);
	}

	/**
	 * Also writes the new title into the tab's header.
	 */
	@Override
	public void setTitleAt(int index, String title) {
		super.setTitleAt(index, title);
		if (getTabComponentAt(index) instanceof JPanel) {
			((JLabel) ((JPanel) getTabComponentAt(index)).getComponent(0)).setText(title);
		}
	}

	/**
	 * Removes the tab; a closed drawing's BMTS is no longer open.
	 */
	private void closeTab(int index) {
		Component component = getComponentAt(index);
		removeTabAt(index);
		if (component instanceof DrawPanel) {
			mainWindow.getOpenedBMTSs().remove(((DrawPanel) component).getBMTS());
		}
		gui.setCurrentComponent(getSelectedComponent());
	}
}
