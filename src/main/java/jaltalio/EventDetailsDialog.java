/*
 * Lays out a dialog with the message label on top, a read-only, wrapping details area in a scroll
 * pane in the middle, and a Close button at the bottom. The constructor packs it and centres it on
 * its owner before any text is set. setMessage, setDetails and setIcon fill it in afterwards and
 * do not repack it.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows one event of the log: its icon, its message and its details.
 */
public class EventDetailsDialog extends JDialog {

	final JLabel messageLabel = new JLabel();
	final JTextArea detailsArea = new JTextArea(8, 40);

	/**
	 * @param showMessage whether the message line is shown
	 * @param modal whether the dialog blocks its owner
	 */
	public EventDetailsDialog(Window owner, String title, boolean showMessage, boolean modal) {
		// When modal is true, the dialog blocks every window of the application, not just its
		// owner; when false, the user can keep working elsewhere.
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// A hidden message label still takes any text or icon set later; BorderLayout just gives
		// it no space.
		messageLabel.setVisible(showMessage);
		panel.add(messageLabel, BorderLayout.NORTH);
		detailsArea.setEditable(false);
		detailsArea.setLineWrap(true);
		panel.add(new JScrollPane(detailsArea), BorderLayout.CENTER);
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(close);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Keeps the dialog at least 400 by 200 even when pack computes a smaller size.
		setMinimumSize(new Dimension(400, 200));
		pack();
		setLocationRelativeTo(owner);
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
	}

	public void setDetails(String details) {
		// Null details clear the area rather than leaving the old text in place.
		detailsArea.setText(details == null ? "" : details);
	}

	public void setIcon(Icon icon) {
		messageLabel.setIcon(icon);
	}
}
