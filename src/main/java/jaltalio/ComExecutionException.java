/*
 * Unchecked exception whose constructors pass any message and cause straight to RuntimeException.
 */
package jaltalio;

public class ComExecutionException extends RuntimeException {

	public ComExecutionException() {
		super();
	}

	public ComExecutionException(String message) {
		super(message);
	}

	public ComExecutionException(Throwable cause) {
		super(cause);
	}

	public ComExecutionException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	public String toString() {
		// Starts from the simple class name, so the text reads ComExecutionException: msg with no
		// package, and a subclass prints its own name.
		StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		String message = getLocalizedMessage();
		if (message != null) {
			sb.append(": ");
			sb.append(message);
		}
		return sb.toString();
	}

}
