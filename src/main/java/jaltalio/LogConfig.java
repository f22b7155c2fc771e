package jaltalio;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.classic.layout.TTLLLayout;
import ch.qos.logback.core.ConsoleAppender;
import ch.qos.logback.core.FileAppender;
import ch.qos.logback.core.encoder.LayoutWrappingEncoder;
import ch.qos.logback.core.util.StatusPrinter;

import java.nio.charset.Charset;

import org.slf4j.LoggerFactory;

/**
 * Functions for configuring the Slf4j logging system.
 */
public class LogConfig {
	
	/**
	 * Configures logging to the specified file and/or console.
	 * 
	 * @param logFile Filename of the log file.  If null, no file will be written.
	 * @param console Specifies whether logging should be directed to the console.
	 */
	public static void configure(String logFile, boolean console) {
		// Clears appenders from any earlier call or config file, so repeated calls do not
		// duplicate output. If both arguments are false/null the root logger ends with no
		// appenders at all.
		resetLogging();
		LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
		Logger logger = loggerContext.getLogger(Logger.ROOT_LOGGER_NAME);
		
		// Add an appender for the console.
		if (console) {
			ConsoleAppender appender = new ConsoleAppender();
			appender.setContext(loggerContext);
			appender.setName("console");
			LayoutWrappingEncoder encoder = new LayoutWrappingEncoder();
			encoder.setContext(loggerContext);
			encoder.setCharset(Charset.forName("UTF-8"));
			TTLLLayout layout1 = new TTLLLayout();
			layout1.setContext(loggerContext);
			// The layout must be started before the encoder uses it, or logback reports it as not
			// started and emits nothing.
			layout1.start();
			encoder.setLayout(layout1);
			appender.setEncoder(encoder);
			appender.start();
			logger.addAppender(appender);
		}
		
		// Add an appender for the log file.
		if (logFile != null) {
			FileAppender appender = new FileAppender();
			appender.setContext(loggerContext);
			appender.setName("file");
			appender.setFile(logFile);
			// Truncates any existing log file on each configure call instead of appending to it.
			appender.setAppend(false);
			LayoutWrappingEncoder encoder = new LayoutWrappingEncoder();
			encoder.setContext(loggerContext);
			encoder.setCharset(Charset.forName("UTF-8"));
			TTLLLayout layout1 = new TTLLLayout();
			layout1.setContext(loggerContext);
			layout1.start();
			encoder.setLayout(layout1);
			appender.setEncoder(encoder);
			appender.start();
			logger.addAppender(appender);
		}
	}
	
	/**
	 * Changes the log level from INFO to DEBUG or vice versa.
	 * 
	 * @param debugEnabled true enables DEBUG mode.
	 */
	public static void setLogLevel(boolean debugEnabled) {
		getRootLogger().setLevel(debugEnabled ?
				ch.qos.logback.classic.Level.DEBUG :
				ch.qos.logback.classic.Level.INFO);
	}
	
	/**
	 * Shuts down logging by stopping the logger context.
	 * 
	 * @param logger the root Logger.
	 */
	public static void stopLogging(Logger logger) {
		((LoggerContext) LoggerFactory.getILoggerFactory()).stop();
	}
	
	/**
	 * @return the root Logger for the JVM.
	 */
	public static Logger getRootLogger() {
		return ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger(Logger.ROOT_LOGGER_NAME);
	}

	/**
	 * Disable slf4j stdout and file logging globally
	 */
	public static void resetLogging() {
		LoggerContext loggerContext = (LoggerContext)LoggerFactory.getILoggerFactory();
		JoranConfigurator jc = new JoranConfigurator();
		jc.setContext(loggerContext);
	    // reset() stops and detaches every appender and restores default levels; the configurator
	    // created above is never run, so no config file is reloaded.
	    loggerContext.reset();
	    // Only prints the context's status messages when warnings or errors were recorded during
	    // the reset.
	    StatusPrinter.printInCaseOfErrorsOrWarnings(loggerContext);
	}
}
