/*
 * Builds an HTML table row by row. addRow opens a row, and addCell appends a td or th cell to the
 * last row and advances a column position by the cell's colspan. A chosen row and column can be
 * highlighted, which turns their cells into th, both for cells already added and for ones added
 * later. write emits each row as tr with its cells, each level indented one step deeper than the
 * last.
 */
package jaltalio;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HtmlTable extends HtmlElement {
    private final List rows = new ArrayList();
    /**
     * Column position of the next cell in the last row, counted in spanned columns rather than
     * cells; addRow resets it to 0.
     */
    private int columnIndex = 0;
    /**
     * -1 means no row is highlighted; highlightedColumn uses -1 the same way.
     */
    private int highlightedRow = -1;
    private int highlightedColumn = -1;

    public HtmlTable() {
    }

    /**
     * addRow must be called before the first addCell, otherwise rows.get(-1) throws.
     */
    public void addRow() {
        this.rows.add(new ArrayList());
        this.columnIndex = 0;
    }

    /**
     * Later addCell calls into a row at this index also produce th, even if the row does not exist
     * yet; an index out of range converts nothing now.
     */
    public void highlightRow(int rowIndex) {
        this.highlightedRow = rowIndex;
        if (rowIndex >= 0 && rowIndex < this.rows.size()) {
            List row = (List)this.rows.get(rowIndex);

            for(int r = 0; r < row.size(); ++r) {
                this.markHeader(row, r);
            }
        }

    }

    public void highlightColumn(int columnIndex) {
        this.highlightedColumn = columnIndex;

        for(int row = 0; row < this.rows.size(); ++row) {
            this.markHeader((List)this.rows.get(row), columnIndex);
        }

    }

    /**
     * index counts cells in the list, while addCell matches columnIndex, the colspan sum, so the
     * two differ once an earlier cell spans several columns. The replacement th is built from
     * content alone.
     */
    private void markHeader(List cells, int index) {
        if (index >= 0 && index < cells.size()) {
            TableCell tableCell = (TableCell)cells.get(index);
            cells.set(index, new HeaderCell(tableCell));
        }

    }

    private int lastRowIndex() {
        return this.rows.size() - 1;
    }

    private void appendCell(TableCell cell) {
        List cells = (List)this.rows.get(this.lastRowIndex());
        cells.add(cell);
        // Example: a cell with colspan "2" added at column 0 puts the next cell at column 2.
        this.columnIndex += cell.getColspan();
    }

    public void addCell(Formatter content, Map attribs) {
        TableCell cell;
        if (this.lastRowIndex() == this.highlightedRow || this.columnIndex == this.highlightedColumn) {
            cell = new HeaderCell(content);
        } else {
            cell = new TableCell(content);
        }

        cell.attributes.putAll(attribs);
        this.appendCell(cell);
    }

    public void addCell(Formatter content) {
        this.addCell(content, Map.of());
    }

    /**
     * Lays out the rows itself: tr one level deeper than the table, and cells two levels deeper.
     */
    public void write(int indentLevel, Writer writer) throws IOException {
        this.writeOpenTag(indentLevel, writer);
        writer.append(this.newline);
        Iterator rowIterator = this.rows.iterator();

        while(rowIterator.hasNext()) {
            List row = (List)rowIterator.next();
            writer.append(this.indent(indentLevel + 1, "<tr>"));
            writer.append(this.newline);
            Iterator cellIterator = row.iterator();

            while(cellIterator.hasNext()) {
                TableCell cell = (TableCell)cellIterator.next();
                cell.write(indentLevel + 2, writer);
                writer.append(this.newline);
            }

            writer.append(this.indent(indentLevel + 1, "</tr>"));
            writer.append(this.newline);
        }

        this.writeCloseTag(indentLevel, writer);
    }

    protected String tagName() {
        return "table";
    }

    /**
     * Throws because write never asks a table for single content.
     */
    public Formatter getContent() {
        throw new UnsupportedOperationException();
    }
}
