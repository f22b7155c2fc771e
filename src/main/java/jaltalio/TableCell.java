/*
 * Data cell (td) around a formatter; its colspan attribute tells HtmlTable how many columns it
 * takes.
 */
package jaltalio;

public class TableCell extends HtmlElement {
    final Formatter content;

    protected TableCell(Formatter content) {
        this.content = content;
    }

    protected TableCell() {
        this(new IndentWriter());
    }

    /**
     * A missing colspan means 1; a non-numeric value throws NumberFormatException.
     */
    protected int getColspan() {
        Object colspan = this.attributes.get("colspan");
        if (colspan != null) {
            return Integer.valueOf(colspan.toString());
        } else {
            return 1;
        }
    }

    public Formatter getContent() {
        return this.content;
    }

    protected String tagName() {
        return "td";
    }
}
