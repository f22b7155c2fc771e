/*
 * Replaces System.out and System.err with auto-flushing PrintStreams over LoggingOutputStream.
 * Each stream gets the previous console stream and a LogLevelWriter bound to the "sysout" logger
 * at INFO or the "syserr" logger at ERROR.
 */
package jaltalio;

import java.io.PrintStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;

public class ConsoleRedirect {
	
	/**
	 * Redirects System.out to info level logging.
	 */
	public static void redirectStdout() {
		Logger outLogger = LoggerFactory.getLogger("sysout");
		LogLevelWriter outLS = new LogLevelWriter(outLogger, Level.INFO);
		// The stream read here is whatever System.out is right now, so a second call wraps the
		// already redirected stream.
		LoggingOutputStream outOS = new LoggingOutputStream(java.lang.System.out, outLS);
		java.lang.System.setOut(new PrintStream(outOS, true));
	}
	
	/**
	 * Redirects System.err to error level logging.
	 */
	public static void redirectStderr() { 
		Logger outLogger = LoggerFactory.getLogger("syserr");
		LogLevelWriter errLS = new LogLevelWriter(outLogger, Level.ERROR);
		LoggingOutputStream errOS = new LoggingOutputStream(java.lang.System.err, errLS);
		java.lang.System.setErr(new PrintStream(errOS, true));
	}

}
