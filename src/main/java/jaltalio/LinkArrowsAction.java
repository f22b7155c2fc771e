/*
 * Turns the event log's link toggle into listener wiring: row selection in the log table goes
 * through the panel's handler only while the toggle is on.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * The link toggle: while it is on, selecting events selects their differences in the main window.
 */
class LinkArrowsAction extends AbstractAction {

	final EventLogPanel panel;
	final MainFrame owner;

	LinkArrowsAction(EventLogPanel panel, MainFrame owner) {
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean linked = e.getSource() instanceof AbstractButton && ((AbstractButton) e.getSource()).isSelected();
		// Removing first keeps the handler registered at most once, however often the action
		// fires.
		panel.table.getSelectionModel().removeListSelectionListener(panel.rowSelectionHandler);
		if (linked) {
			panel.table.getSelectionModel().addListSelectionListener(panel.rowSelectionHandler);
			panel.notifySelection(Arrays.asList(panel.getSelectedEvents()));
		}
	}
}
