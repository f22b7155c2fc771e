package jaltalio;

/**
 * An a tag: either an empty anchor that links can jump to, or a link to an address.
 */
public class HtmlLink extends HtmlElement {
    private final Formatter content;

    /**
     * An anchor named anchorName, the target of a link to "#" + anchorName.
     */
    public HtmlLink(String anchorName) {
        // The anchor is set as both id and name, so a lookup by either finds it.
        setAttribute("id", anchorName);
        setAttribute("name", anchorName);
        // Empty content keeps getContent non-null for an anchor.
        this.content = new HtmlText(null);
    }

    public HtmlLink(String href, Formatter content) {
        setAttribute("href", href);
        this.content = content;
    }

    public Formatter getContent() {
        return content;
    }

    protected String tagName() {
        return "a";
    }
}
