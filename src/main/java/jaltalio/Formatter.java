package jaltalio;

import java.io.IOException;
import java.io.Writer;

/**
 * Base of the small HTML node library: a node writes itself as indented text at a nesting level.
 */
public abstract class Formatter {
    protected String newline = "\n";

    /**
     * Returns the text preceded by two spaces per nesting level.
     */
    public String indent(int level, String text) {
        // A negative level is treated as 0, because String.repeat throws on a negative count.
        return "  ".repeat(Math.max(0, level)) + text;
    }

    public abstract void write(int level, Writer writer) throws IOException;
}
