package jaltalio;

/**
 * The format-neutral writer that the report sections write through: nested named elements holding
 * text, and lists of items. FormatRegistry picks the form (XML or HTML) for a report.
 */
public abstract class ReportOutput {
    public abstract void beginElement(String name);

    public abstract void endElement();

    public abstract void writeText(String text);

    /**
     * Writes a whole element that holds only text, begun and ended in one call, so nothing is left
     * open.
     */
    public void writeElement(String name, String text) {
        beginElement(name);
        writeText(text);
        endElement();
    }

    /**
     * Starts a list; the elements written up to each endItem form one item.
     */
    public abstract void beginList();

    public abstract void endItem();

    public abstract void endList();
}
