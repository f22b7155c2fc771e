/*
 * Turns each line read from a stream into one SLF4J log call, at the level fixed in the
 * constructor.
 */
package jaltalio;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.event.Level;

/**
 * A reader that forwards onto a SLF4J logger
 */
public class LoggingLineReader extends LineStreamReader {

	private final Logger logger;
	private final Level level;
	
	public LoggingLineReader(InputStream is, Logger logger, Level level) {
		super(is);
		this.logger = logger;
		this.level = level;
	}
	
	@Override
	protected void processLine(String line) {
		logLine(level, line);
	}
	
	/**
	 * Public so callers can also log a message at a level other than the one fixed at
	 * construction.
	 */
	public void logLine(Level level, String msg) {
		// A null logger or a null level drops the message.
		if(logger != null && level != null) {
			switch(level) {
			case TRACE:
				logger.trace(msg);
				break;
			case DEBUG:
				logger.debug(msg);
				break;
			case INFO:
				logger.info(msg);
				break;
			case WARN:
				logger.warn(msg);
				break;
			case ERROR:
				logger.error(msg);
				break;
			}
		}
	}

}
