/*
 * A div node whose children sit in one tagless HtmlSection, returned by getContent, which writes
 * them separated by newlines.
 */
package jaltalio;

/**
 * A div holding any number of nodes.
 */
public class HtmlDiv extends HtmlElement {
    private final HtmlSection children = new HtmlSection();

    public HtmlDiv() {
    }

    public HtmlDiv(Formatter child) {
        add(child);
    }

    public void add(Formatter child) {
        children.add(child);
    }

    public Formatter getContent() {
        return children;
    }

    protected String tagName() {
        return "div";
    }
}
