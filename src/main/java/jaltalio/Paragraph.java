/*
 * Paragraph element (p) wrapping any formatter, written with the block layout of HtmlElement.
 */
package jaltalio;

public class Paragraph extends HtmlElement {
    private final Formatter content;

    public Paragraph(Formatter content) {
        this.content = content;
    }

    public Formatter getContent() {
        return this.content;
    }

    protected String tagName() {
        return "p";
    }
}
