/*
 * Checked exception whose four constructors pass any message and cause unchanged to Exception.
 */
package jaltalio;

public class ComException extends Exception {

	public ComException() {
		super();
	}

	public ComException(String message, Throwable cause) {
		super(message, cause);
	}

	public ComException(String message) {
		super(message);
	}

	public ComException(Throwable cause) {
		super(cause);
	}

}
