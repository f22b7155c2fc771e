package jaltalio;

/**
 * One column of a truth table grid; the cells are shared with the rows.
 */
public class Column {
	private final TruthTableCell[] cells;
	private final int index;

	public Column(TruthTableCell[] cells, int index) {
		// The array is stored as given, so cell changes show in the rows too.
		this.cells = cells;
		this.index = index;
	}
}
