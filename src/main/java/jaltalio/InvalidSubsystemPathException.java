package jaltalio;

/**
 * A subsystem path that names no subsystem of its model.
 */
public class InvalidSubsystemPathException extends Exception {

	/**
	 * This is a checked exception, so callers that resolve a path must handle or declare it.
	 */
	public InvalidSubsystemPathException(String message) {
		super(message);
	}
}
