package jaltalio;

/**
 * Renders a script tag around raw text content.
 */
public class Script extends HtmlElement {
    private TextNode2 content;

    /**
     * The code is written as plain text, without escaping.
     */
    public Script(String scriptCode) {
        this.content = new TextNode2(scriptCode);
    }

    protected String tagName() {
        return "script";
    }

    public Formatter getContent() {
        return this.content;
    }
}
