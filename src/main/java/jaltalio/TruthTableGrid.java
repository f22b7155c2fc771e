/*
 * Grid of TruthTableCell rows created in the constructor. setValue replaces a cell with a new one,
 * and getColumn gathers one cell per row into a new Column. dump logs each row tab-separated at
 * debug level.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A fixed-size rows-by-columns grid of TruthTableCell; its size is set at construction and never
 * changes.
 */
public final class TruthTableGrid {

	private static final Logger LOGGER = LoggerFactory.getLogger(TruthTableGrid.class);

	private final Row[] cells;
	private final int rowCount;
	private final int columnCount;
	private final ArrayKind kind;
	/**
	 * Not set by the constructor: null until setHeaders, and kept as the array passed in.
	 */
	private String[] headers;

	public TruthTableGrid(int rowCount, int columnCount, ArrayKind kind) {
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		this.kind = kind;

		// Every row exists from the start; a row index outside 0 to rowCount - 1 throws
		// ArrayIndexOutOfBoundsException from this array.
		cells = new Row[rowCount];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new Row(columnCount, i);
		}
	}

	public String getValue(int row, int column) {
		return cells[row].getCell(column).getText();
	}

	public TruthTableCell getCell(int row, int column) {
		return cells[row].getCell(column);
	}

	public void setValue(int row, int column, String value) {
		cells[row].setCell(new TruthTableCell(value), column);
	}

	@SuppressWarnings({ "nls", "boxing" })
	public void dump() {
		for (int i = 0; i < this.rowCount; i++) {
			final StringBuilder s = new StringBuilder();

			for (int j = 0; j < this.columnCount; j++) {
				s.append(cells[i].getCell(j).getText());
				s.append("\t");
			}

			LOGGER.debug(s.toString());
		}
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public int getColumnCount() {
		return this.columnCount;
	}

	public Row getRow(int row) {
		return cells[row];
	}

	public Column getColumn(int col) {
		// A fresh array each call; with rowCount 0 the column is empty.
		TruthTableCell[] cellArray = new TruthTableCell[rowCount];
		for (int i = 0; i < rowCount; i++) {
			cellArray[i] = cells[i].getCell(col);
		}
		return new Column(cellArray, col);
	}

	public ArrayKind getKind() {
		return kind;
	}

	@Override
	public String toString() {
		final StringBuffer b = new StringBuffer();
		// One line per row, each ending with a newline.
		for (int i = 0; i < cells.length; i++) {
			b.append(cells[i].toString());
			b.append("\n");
		}
		return b.toString();
	}

	public void setHeaders(String[] headers) {
		this.headers = headers;
	}
	
	public String[] getHeaders() {
		return headers;
	}
}
