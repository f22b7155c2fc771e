/*
 * Holds a fixed number of truth-table cells, one per column, indexed from 0.
 */
package jaltalio;

/**
 * One row of a truth table grid.
 */
public class Row {
	private final TruthTableCell[] cells;
	private final int index;

	public Row(int columnCount, int index) {
		this.cells = new TruthTableCell[columnCount];
		this.index = index;
	}

	public TruthTableCell getCell(int column) {
		return cells[column];
	}

	public void setCell(TruthTableCell cell, int column) {
		cells[column] = cell;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < cells.length; i++) {
			if (i > 0)
				b.append('\t');
			// Cells are joined with tabs and a null cell becomes empty text, so A, null, B gives
			// A, two tabs, B.
			b.append(cells[i] == null ? "" : cells[i].getText());
		}
		return b.toString();
	}
}
