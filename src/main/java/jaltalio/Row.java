package jaltalio;

/**
 * One row of a truth table grid.
 */
public class Row {
	private final TableCell2[] cells;
	private final int index;

	public Row(int columnCount, int index) {
		this.cells = new TableCell2[columnCount];
		this.index = index;
	}

	public TableCell2 getCell(int column) {
		return cells[column];
	}

	public void setCell(TableCell2 cell, int column) {
		cells[column] = cell;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < cells.length; i++) {
			if (i > 0)
				b.append('\t');
			b.append(cells[i] == null ? "" : cells[i].getText());
		}
		return b.toString();
	}
}
