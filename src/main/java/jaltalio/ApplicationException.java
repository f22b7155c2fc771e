package jaltalio;

/**
 * A failure to set up an engine connection.
 */
public class ApplicationException extends EngineException {

	public ApplicationException() {
	}

	/**
	 * This takes only a message; the two-argument form also keeps the underlying failure.
	 */
	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
