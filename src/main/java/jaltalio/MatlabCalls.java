package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ends a function call made with {@link CallOutput#DEFAULT}: logs its output and clears the
 * output variable.
 */
public final class MatlabCalls {
	private static final Logger LOG = LoggerFactory.getLogger(MatlabCalls.class);

	private MatlabCalls() {
	}

	public static void finish(MatlabCommands session, String functionName) throws MatlabBaseException {
		// Only the first name in CallOutput.DEFAULT is read; it must have been assigned by the
		// call.
		String output = CallOutput.DEFAULT[0];
		LOG.info(functionName + " returned " + session.execute("disp(" + output + ")").trim());
		// Clearing means the output can no longer be read once finish returns.
		session.clearVariable(output);
	}
}
