package jaltalio;

import java.util.Arrays;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * While the log is linked, passes the events selected in it on to the main window.
 */
class SelectionSyncListener implements ListSelectionListener {

	final EventLogPanel panel;

	SelectionSyncListener(EventLogPanel panel) {
		this.panel = panel;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips events during a drag and those raised while the panel itself sets the selection,
		// so no echo goes back.
		if (!e.getValueIsAdjusting() && !panel.updating) {
			panel.notifySelection(Arrays.asList(panel.getSelectedEvents()));
		}
	}
}
