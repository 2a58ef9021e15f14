package gui;

import java.awt.TextArea;

import javax.swing.JPanel;

/**
 * A class for a panel for displaying the modal checking results.
 *
 */
public class MCResultPanel extends JPanel {
    /**
     * Added under JPanel's default FlowLayout, so the area keeps its preferred size.
     */
    private TextArea jTextArea;

    /**
     * Constructor for MCResultPanel.
     */
    public MCResultPanel() {
        jTextArea = new TextArea();
        add(jTextArea);
    }

    /**
     * Method to set the text of the MCResult.
     *
     * @param str
     *            The text to set.
     */
    public void setText(String str) {
        // Replaces any earlier result entirely.
        jTextArea.setText(str);
    }
}
