/*
 * An li node wrapping a single content node, giving its HtmlElement base the tag name and that
 * content.
 */
package jaltalio;

/**
 * An li tag around one node.
 */
public class HtmlListItem extends HtmlElement {
    private final Formatter content;

    public HtmlListItem(Formatter content) {
        this.content = content;
    }

    public Formatter getContent() {
        return content;
    }

    protected String tagName() {
        return "li";
    }
}
