package jaltalio;

import java.io.InputStream;
import java.io.PrintStream;

import org.apache.log4j.Logger;

/**
 * Writes each line to an outstream and logs it
 */
public class PrefixedLineReader extends LineStreamReader {
	
	/**
	 * Fallback logger used whenever no logger has been set.
	 */
	private static final Logger LOGGER = Logger.getLogger(PrefixedLineReader.class);

	/**
	 * Starts null, so with no prefix set each line is written as "null" followed by the line text.
	 */
	private String prefix = null;
	private final PrintStream echoStream;
	private Logger logger = null;
	
	public PrefixedLineReader(InputStream is, PrintStream echoStream) {
		super(is);
		this.echoStream = echoStream;
	}

	/** Constructor that includes a prefix for each line and a log4j Logger. */
	public PrefixedLineReader(InputStream is, PrintStream echoStream, String prefix, Logger logger) {
		this(is, echoStream);
		setPrefix(prefix);
		setLogger(logger);
	}
	
	/** Sets the prefix inserted before each line of output */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	/** Sets the logger destination for the output.  This is always done using INFO. */
	public void setLogger(Logger logger) {
		this.logger = logger;
	}
	
	@Override
	protected void processLine(String line) {
		// Echoing is optional; a null stream only skips the echo and logging still happens.
		if (echoStream != null) {
			echoStream.println(prefix + line);
		}
		// Output is always logged at INFO, either to the set logger or to the class fallback.
		if (logger == null) {
			LOGGER.info(prefix + line);		
		} else {
			logger.info(prefix + line);
		}
	}
}
