package jaltalio;

/**
 * The MATLAB session this run is connected to through JMI, if any. No run connects yet, so no
 * session is available.
 */
public final class MatlabConnection {

	private static int port;

	private MatlabConnection() {
	}

	public static boolean isAvailable() {
		return port > 0;
	}

	/** The JMI port of the connected session, passed on to a new session as -jmi. */
	public static int getPort() throws MatlabBaseException {
		if (!isAvailable()) {
			throw new MatlabBaseException("No MATLAB session is connected.");
		}
		return port;
	}

	/** An error message for a failed MATLAB call. */
	public static UserMessage toUserMessage(MatlabBaseException e) {
		return UserMessage.create(Severity.ERROR, e.getMessage(), "MATLAB");
	}
}
