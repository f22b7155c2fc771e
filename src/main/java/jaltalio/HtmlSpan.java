/*
 * Inline span element around a single text node.
 */
package jaltalio;

import java.io.IOException;
import java.io.Writer;

public class HtmlSpan extends HtmlElement {
    private HtmlText content;

    public HtmlSpan(HtmlText content) {
        this.content = content;
    }

    protected String tagName() {
        return "span";
    }

    public Formatter getContent() {
        return this.content;
    }

    /**
     * Keeps the span on one line: the text and close tag are written at level 0 with no newlines,
     * so only the open tag is indented.
     */
    public void write(int indentLevel, Writer writer) throws IOException {
        this.writeOpenTag(indentLevel, writer);
        this.getContent().write(0, writer);
        this.writeCloseTag(0, writer);
    }
}
