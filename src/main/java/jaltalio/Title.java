/*
 * Title element wrapping a formatter, written with the block layout of HtmlElement.
 */
package jaltalio;

public class Title extends HtmlElement {
    private final Formatter content;

    public Title(Formatter content) {
        this.content = content;
    }

    public Formatter getContent() {
        return this.content;
    }

    protected String tagName() {
        return "title";
    }
}
