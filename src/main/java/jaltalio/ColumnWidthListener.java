/*
 * Gives two table columns equal preferred widths: initWidths sets both to half of their summed
 * preferred widths. Every TableColumnModelListener callback is empty, so the split happens only
 * when initWidths is called.
 */
package jaltalio;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

/**
 * Gives two columns of a table equal shares of their combined width.
 */
class ColumnWidthListener implements TableColumnModelListener {

	/**
	 * first and second are indices into the table's column model, so both must exist when
	 * initWidths runs.
	 */
	final JTable table;
	final int first;
	final int second;

	ColumnWidthListener(JTable table, int first, int second) {
		this.table = table;
		this.first = first;
		this.second = second;
	}

	void initWidths() {
		TableColumn a = table.getColumnModel().getColumn(first);
		TableColumn b = table.getColumnModel().getColumn(second);
		// Integer division drops an odd pixel: widths 101 and 100 become 100 and 100.
		int half = (a.getPreferredWidth() + b.getPreferredWidth()) / 2;
		a.setPreferredWidth(half);
		b.setPreferredWidth(half);
	}

	@Override
	public void columnAdded(TableColumnModelEvent e) {
	}

	@Override
	public void columnRemoved(TableColumnModelEvent e) {
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
	}

	@Override
	public void columnMarginChanged(ChangeEvent e) {
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {
	}
}
