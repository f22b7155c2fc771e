/*
 * Checked exception for input whose structure cannot be read, with the usual message and cause
 * constructors.
 */
package jaltalio;

public class FormatException extends Exception {

	public FormatException() {
		super();
	}

	public FormatException(String msg) {
		super(msg);
	}

	public FormatException(Throwable cause) {
		super(cause);
	}

	public FormatException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
