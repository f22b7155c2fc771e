package jaltalio;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Scrolls the event log to an event when it is added.
 */
class TableModelUpdater implements TableModelListener {

	final EventLogPanel panel;

	TableModelUpdater(EventLogPanel panel) {
		this.panel = panel;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// Only inserts are handled. Events naming the header row have a negative last row and are
		// skipped.
		if (e.getType() == TableModelEvent.INSERT && e.getLastRow() >= 0) {
			// Later, so that the table's sorter has taken the new row in first.
			SwingUtilities.invokeLater(() -> {
				int row = panel.table.convertRowIndexToView(e.getLastRow());
				// convertRowIndexToView gives -1 when the row is filtered out of view.
				if (row >= 0) {
					panel.table.scrollRectToVisible(panel.table.getCellRect(row, 0, true));
				}
			});
		}
	}
}
