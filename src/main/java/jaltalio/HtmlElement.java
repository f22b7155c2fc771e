/*
 * Base for HTML elements: subclasses name the tag and supply a content formatter, and this class
 * keeps the string attributes and writes the element. The default write puts the open tag, the
 * content and the close tag each on their own lines, with the content one indent level deeper.
 * HtmlSpan and HtmlTable override write but reuse writeOpenTag and writeCloseTag.
 */
package jaltalio;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class HtmlElement extends Formatter {
    /**
     * Maps attribute name to value; it is a HashMap, so attributes are written in no fixed order.
     */
    protected final Map attributes = new HashMap();

    protected HtmlElement() {
    }

    protected abstract String tagName();

    public abstract Formatter getContent();

    /**
     * A null value is stored as empty, so the attribute is written as name="" rather than left
     * out.
     */
    public void setAttribute(String name, String value) {
        if (value == null) {
            value = "";
        }

        this.attributes.put(name, value);
    }

    public void setCssClass(String className) {
        this.setAttribute("class", className);
    }

    public void setId(String id) {
        this.setAttribute("id", id);
    }

    public void write(int indentLevel, Writer writer) throws IOException {
        this.writeOpenTag(indentLevel, writer);
        writer.append(this.newline);
        this.getContent().write(indentLevel + 1, writer);
        writer.append(this.newline);
        this.writeCloseTag(indentLevel, writer);
    }

    protected void writeOpenTag(int indentLevel, Writer writer) throws IOException {
        writer.append(this.indent(indentLevel, "<"));
        writer.append(this.tagName());
        Iterator iterator = this.attributes.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            writer.append(" ");
            writer.append((CharSequence)entry.getKey());
            writer.append("=\"");
            // Values are written exactly as stored, so any quoting or escaping they need must
            // already be in them.
            writer.append((CharSequence)entry.getValue());
            writer.append("\"");
        }

        writer.append(">");
    }

    protected void writeCloseTag(int indentLevel, Writer writer) throws IOException {
        writer.append(this.indent(indentLevel, "</"));
        writer.append(this.tagName());
        writer.append(">");
    }
}
