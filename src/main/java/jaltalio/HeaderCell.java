/*
 * Header cell written as th. When built from another cell, it keeps only that cell's content and
 * drops its attributes.
 */
package jaltalio;

public class HeaderCell extends TableCell {
    protected HeaderCell(Formatter content) {
        super(content);
    }

    @Override
    protected String tagName() {
        return "th";
    }

    protected HeaderCell(TableCell cell) {
        this(cell.content);
    }
}
