package jaltalio;

/**
 * The screenshots of a report could not be made.
 */
public class ScreenshotException extends Exception {

	public ScreenshotException(String message, Throwable cause) {
		// Keeps the cause, so its stack trace shows with this one.
		super(message, cause);
	}
}
