/*
 * Plain text node: any value is stored through toString, with null stored as an empty string, and
 * is passed to indent for its level when written.
 */
package jaltalio;

import java.io.IOException;
import java.io.Writer;

public class HtmlText extends Formatter {
    private String text;

    public HtmlText(Object value) {
        this.setText(value);
    }

    public void setText(Object value) {
        this.text = value == null ? "" : value.toString();
    }

    public void write(int indentLevel, Writer writer) throws IOException {
        writer.append(this.indent(indentLevel, this.text));
    }
}
