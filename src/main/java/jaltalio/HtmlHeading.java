package jaltalio;

/**
 * A heading tag h1 to h6 around one node.
 */
public class HtmlHeading extends HtmlElement {
    private final int level;
    private final Formatter content;

    public HtmlHeading(int level, Formatter content) {
        // The level is used as given, so 3 gives h3. The range 1 to 6 is not checked.
        this.level = level;
        this.content = content;
    }

    public Formatter getContent() {
        return content;
    }

    protected String tagName() {
        return "h" + level;
    }
}
