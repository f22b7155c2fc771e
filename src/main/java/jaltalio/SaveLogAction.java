/*
 * Lets the user pick a file and hands it to the event log panel to write.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Asks for a file and writes the event log to it.
 */
class SaveLogAction extends AbstractAction {

	final EventLogPanel panel;
	final MainFrame owner;

	SaveLogAction(EventLogPanel panel, MainFrame owner) {
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		// Cancelling or closing the dialog writes nothing; the dialog is shown over the main
		// window.
		if (chooser.showSaveDialog(owner) == JFileChooser.APPROVE_OPTION) {
			panel.exportLog(chooser.getSelectedFile());
		}
	}
}
