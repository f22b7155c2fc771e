package jaltalio;

/**
 * Turns a failure of a MATLAB call into the message shown to the user.
 */
public final class MatlabConnection {

	private MatlabConnection() {
	}

	/** An error message with MATLAB's own text (that of the cause when the exception wraps one). */
	public static UserMessage toUserMessage(MatlabBaseException ex) {
		Throwable source = ex.getMessage() == null && ex.getCause() != null ? ex.getCause() : ex;
		return UserMessage.create(Severity.ERROR, source.getMessage());
	}
}
