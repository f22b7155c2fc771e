package jaltalio;

/**
 * The MATLAB this process works with, once {@link MatlabConnector} has connected to it: whether
 * there is one, its JMI port for another session to attach to, and the message of a MATLAB error.
 */
public final class MatlabConnection {
	/**
	 * Written only through setInstance, which MatlabConnector calls on each connect; every access
	 * to it holds the class lock.
	 */
	private static MatlabInstance instance;

	private MatlabConnection() {
	}

	static synchronized void setInstance(MatlabInstance connected) {
		instance = connected;
	}

	public static synchronized boolean isAvailable() {
		return instance != null;
	}

	/** @return The MATLAB connected to last, or null if there is none. */
	public static synchronized MatlabInstance getInstance() {
		return instance;
	}

	/**
	 * @return The JMI port of the MATLAB.
	 * @throws MatlabBaseException If there is no MATLAB, or this process started it through the
	 *             engine, which has no JMI port.
	 */
	public static synchronized int getPort() throws MatlabBaseException {
		if (instance == null || instance.getJmiPort() <= 0)
			throw new MatlabBaseException("The MATLAB of this session has no JMI port.");
		return instance.getJmiPort();
	}

	/**
	 * @return An error message to show for the exception: its own message, with the MATLAB command
	 *         that failed as details where there is one.
	 */
	public static UserMessage toUserMessage(MatlabBaseException exception) {
		// Only a command exception carries the failed command; any other exception gives a message
		// without details.
		final String details = exception instanceof MatlabCommandException
			? ((MatlabCommandException) exception).getCommand() : null;
		return UserMessage.create(Severity.ERROR, exception.getMessage(), null, details, true);
	}
}
