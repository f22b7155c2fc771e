/*
 * Collects each line that LineReader delivers into a StringWriter, preceded by the prefix when one
 * is set. With prefix "> " and lines a and b, toString returns "> a" and "> b", each ended by the
 * platform line separator.
 */
package jaltalio;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Collects the lines read from a stream, each optionally prefixed, into a string.
 */
public class LineCollector extends LineReader {
	
	private final StringWriter buffer = new StringWriter();
	
	private final PrintWriter writer = new PrintWriter(buffer);
	
	private final String prefix;
	
	public LineCollector(InputStream stream) {
		this(stream, null);
	}
	
	public LineCollector(InputStream stream, String prefix) {
		super(stream);
		this.prefix = prefix;
	}

	@Override
	protected void processLine(String line) {
		if(prefix != null)
			writer.print(prefix);
		writer.println(line);
	}
	
	@Override
	public String toString() {
		// Returns only the text collected so far.
		return buffer.toString();
	}
	
}
