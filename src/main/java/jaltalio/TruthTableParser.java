/*
 * Attribute value holding a truth table as tab-separated text. On first request it builds a
 * TruthTableGrid once and caches it, falling back to an empty 0x0 grid when parsing fails.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TruthTableParser extends SimpleValue {
    private static final Logger LOG;
    private TruthTableGrid table;

    /**
     * The result has empty text, so its table is 0x0.
     */
    public static AbstractValue create() {
        return new TruthTableParser();
    }

    public TruthTableParser(String text) {
        super(text);
    }

    private TruthTableParser() {
        super("");
    }

    /**
     * The table is built on the first call only; later calls return the cached grid.
     */
    public TruthTableGrid getTable() {
        if (table == null)
            table = parseTable();
        return table;
    }

    private TruthTableGrid parseTable() {
        TruthTableGrid tt = null;
        // Format, null and index errors are logged and replaced with an empty grid, so callers
        // always get a grid.
        try {
            tt = buildTable(asString());
        } catch (FormatException ex) {
            tt = new TruthTableGrid(0, 0, ArrayKind.PORT_SPECIFICATION_STRUCT);
            LOG.error("", ex);
        } catch (NullPointerException ex) {
            tt = new TruthTableGrid(0, 0, ArrayKind.PORT_SPECIFICATION_STRUCT);
            LOG.error("Unexpected exception while parsing TruthTable predicateArray/conditionArray attribute", ex);
        } catch (IndexOutOfBoundsException ex) {
            tt = new TruthTableGrid(0, 0, ArrayKind.PORT_SPECIFICATION_STRUCT);
            LOG.error("", ex);
        }
        return tt;
    }

    private static TruthTableGrid buildTable(String text) throws FormatException {
        if (text.isEmpty()) {
            return new TruthTableGrid(0, 0, ArrayKind.PORT_SPECIFICATION_STRUCT);
        }

        // The first line gives the column headers, so "A\tB\n1\t0\n0\t1" builds a grid of 2 rows
        // by 2 columns with headers A and B.
        String lines[] = text.split("\\n");
        String columnLabels[] = lines[0].split("\\t");
        int rowCount = lines.length;
        int columnCount = columnLabels.length;
        TruthTableGrid tt = new TruthTableGrid(rowCount - 1, columnCount,
                ArrayKind.PORT_SPECIFICATION_STRUCT);
        tt.setHeaders(columnLabels);
        for (int line = 1; line < lines.length; line++) {
            String columns[] = lines[line].split("\\t");
            // Each data row fills columns from 0 up to its own tab count, and row numbers are
            // shifted down by one for the header.
            for (int col = 0; col < columns.length; col++) {
                tt.setValue(line - 1, col, columns[col]);
            }
        }

        LOG.debug(lines[0]);
        tt.dump();
        return tt;
    }

    static {
        LOG = LoggerFactory.getLogger(TruthTableParser.class);
    }
}
