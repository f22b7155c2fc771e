/*
 * Holds a truth table's quoted text and turns it into a TruthTableGrid on demand. getTable parses
 * on its first call and caches the result. Any TruthTableException or NullPointerException is
 * logged and replaced by an empty 0-by-0 grid. Equality is by identity only.
 */
package jaltalio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TruthTable extends QuotedString {

	private static final Logger LOGGER = LoggerFactory.getLogger(TruthTable.class);

	private TruthTableGrid table;
	private final ArrayKind kind;

	@SuppressWarnings({ "nls", "boxing" })
	public TruthTable(TextValue x, ArrayKind kind) {
		super(x);
		this.kind = kind;
	}

	@SuppressWarnings("nls")
	private TruthTable(ArrayKind kind) {
		super("", false);
		this.kind = kind;
	}

	public static TruthTable create(ArrayKind kind) {
		return new TruthTable(kind);
	}

	private TruthTableGrid parseTable(ArrayKind kind) {
		TruthTableGrid t;
		try {
			t = parse(this.text, kind);
			t.dump();
		} catch (TruthTableException ex) {
			t = new TruthTableGrid(0, 0, kind);
			LOGGER.error("", ex);

		} catch (NullPointerException e) {
			t = new TruthTableGrid(0, 0, kind);
			LOGGER.error("Unexpected exception while parsing TruthTable predicateArray/conditionArray attribute", e);
		}

		return t;
	}

	// expected form: <count> C<columns>x<rows> followed by the quoted cells
	@SuppressWarnings({ "nls", "boxing" })
	private static TruthTableGrid parse(String x, ArrayKind kind) throws TruthTableException {
		if (x.isEmpty()) {
			return new TruthTableGrid(0, 0, kind);
		}

		int colCount;
		int rowCount;
		Matcher m = Pattern.compile("\\d+\\sC(\\d+)x(\\d+)(.*)", Pattern.DOTALL).matcher(x);
		String data = null;
		String r = null;
		String c = null;
		if (m.matches()) {
			c = m.group(1);
			r = m.group(2);
			data = m.group(3);
		}

		// When the pattern did not match, c and r stay null and the conversion throws
		// NumberFormatException, reported as a TruthTableException.
		try {
			colCount = new Integer(c);
			rowCount = new Integer(r);
		} catch (NumberFormatException e) {
			throw new TruthTableException("Unable to parse TruthTable object. Error computing number of columns from "
					+ kind.getLabel() + " attribute.", e);
		}

		String[] cells = splitCells(data);

		// The cell count must equal the product of the two sizes; for C2x3 exactly six cells are
		// needed.
		if (cells.length != colCount * rowCount) {
			throw new TruthTableException("Unable to parse TruthTable object. Array doesn't match specified number of rows and columns in " + kind.getLabel()
					+ " attribute.", null);
		}

		// The number after C becomes the grid's row count and the number after x its column count.
		TruthTableGrid table = new TruthTableGrid(colCount, rowCount, kind);

		int i = 0;

		// Cells fill the grid one column at a time; for C2x3, cells 0 and 1 go to rows 0 and 1 of
		// column 0, and cells 2 and 3 go to column 1.
		for (int col = 0; col < rowCount; col++) {
			for (int row = 0; row < colCount; row++) {
				String cs = cells[i++];
				table.setValue(row, col, cs);
			}
		}

		return table;
	}

	@SuppressWarnings("nls")
	private static String[] splitCells(String x) {
		// Drops the first three characters and the last one, splits on ,T" and removes each
		// piece's final character.
		String data = x.substring(3, x.length() - 1);
		x = data;
		String[] cx = x.split(",T\"");
		for (int i = 0; i < cx.length; i++) {
			String cs = cx[i];
			cx[i] = cs.substring(0, cs.length() - 1);
		}
		return cx;
	}

	public TruthTableGrid getTable() {
		if (table == null) {
			table = parseTable(this.kind);
		}

		return table;
	}

	public ArrayKind getKind() {
		return kind;
	}


	@SuppressWarnings("nls")
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@SuppressWarnings("nls")
	@Override
	public boolean equals(Object o) {
		// Two distinct tables with the same text are never equal; hashCode still comes from the
		// superclass.
		if (o == null || !getClass().equals(o.getClass())) {
			return false;
		}

		return this == (TruthTable) o;
	}
}
