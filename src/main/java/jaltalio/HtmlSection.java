package jaltalio;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of nodes without a tag of its own; each node is written on its own line.
 */
public class HtmlSection extends Formatter {
    private final List<Formatter> children = new ArrayList<>();

    public void add(Formatter child) {
        children.add(child);
    }

    /**
     * The newline goes only between nodes, so nothing follows the last one. Three nodes give two
     * newlines, and no nodes give no output at all.
     */
    public void write(int level, Writer writer) throws IOException {
        for (int i = 0; i < children.size(); i++) {
            if (i > 0) {
                writer.append(newline);
            }
            children.get(i).write(level, writer);
        }
    }
}
