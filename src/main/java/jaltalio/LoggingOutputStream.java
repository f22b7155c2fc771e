package jaltalio;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

/**
 * An OutputStream that sends each line written to it to a LogLevelWriter instead of the original
 * console stream, which it only flushes.
 */
public class LoggingOutputStream extends OutputStream {

	private final PrintStream original;
	private final LogLevelWriter writer;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	public LoggingOutputStream(PrintStream original, LogLevelWriter writer) {
		this.original = original;
		this.writer = writer;
	}

	@Override
	public synchronized void write(int b) {
		// Bytes are buffered until a newline; text written after the last newline stays buffered.
		if (b == '\n') {
			// Decoding a whole line at once keeps multi-byte characters split across writes
			// intact.
			String text = line.toString(Charset.defaultCharset());
			line.reset();
			// A trailing carriage return is dropped so that CRLF and LF endings log the same line.
			writer.writeLine(text.endsWith("\r") ? text.substring(0, text.length() - 1) : text);
		} else {
			line.write(b);
		}
	}

	@Override
	public void flush() {
		// Only the original stream is flushed; a pending partial line is not logged.
		original.flush();
	}
}
