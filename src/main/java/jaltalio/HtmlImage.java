/*
 * An img node whose attributes begin with src; the extra attributes are put in after it, so an src
 * entry among them replaces the given one.
 */
package jaltalio;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * An img tag; it has no content and no close tag.
 */
public class HtmlImage extends HtmlElement {
    public HtmlImage(String src) {
        setAttribute("src", src);
    }

    public HtmlImage(String src, Map<String, String> attributes) {
        this(src);
        this.attributes.putAll(attributes);
    }

    public Formatter getContent() {
        return new HtmlText(null);
    }

    protected String tagName() {
        return "img";
    }

    /**
     * Only writeOpenTag runs here, so getContent is never written.
     */
    public void write(int indentLevel, Writer writer) throws IOException {
        writeOpenTag(indentLevel, writer);
    }
}
