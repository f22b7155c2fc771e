package jaltalio;

import org.slf4j.Logger;
import org.slf4j.event.Level;

/**
 * Writes lines to a logger at one fixed level.
 */
public class LogLevelWriter {

	private final Logger logger;
	private final Level level;

	public LogLevelWriter(Logger logger, Level level) {
		this.logger = logger;
		this.level = level;
	}

	public void writeLine(String line) {
		// The level is fixed at construction; each line becomes one log call.
		logger.atLevel(level).log(line);
	}
}
