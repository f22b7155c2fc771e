/*
 * Checked exception for read failures, built from a message with or without a cause.
 */
package jaltalio;

public class ReadException extends Exception {

	public ReadException(String message, Throwable cause) {
		super(message, cause);
	}

	public ReadException(String msg) {
		super(msg);
	}
}
