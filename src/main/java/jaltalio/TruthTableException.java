package jaltalio;

/**
 * A truth table text that does not match its declared size.
 */
public class TruthTableException extends Exception {
	public TruthTableException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause.
	 */
	public TruthTableException(String message, Throwable cause) {
		super(message, cause);
	}
}
