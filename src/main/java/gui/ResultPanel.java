/*
 * Stacks a large bold label above a text area; callers fill them through setLabelText and setText.
 */
package gui;

import java.awt.Font;
import java.awt.TextArea;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ResultPanel extends JPanel {

    private JLabel resultLabel;
    private TextArea jTextArea;
    public ResultPanel(MainWindow mainWindow) {

        // Y_AXIS places the label on top and the text area beneath it.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        resultLabel = new JLabel();
        resultLabel.setFont(new Font("Verdana", Font.BOLD, 30));
        add(resultLabel);

        jTextArea = new TextArea();
        add(jTextArea);



    }

    public void setText (String text) {
        jTextArea.setText(text);
    }

    public void setLabelText (String text) {
        resultLabel.setText(text);
    }
}
