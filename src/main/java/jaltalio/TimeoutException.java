/*
 * SessionException subtype with only a message, so callers can catch it apart from other session
 * failures.
 */
package jaltalio;

public class TimeoutException extends SessionException {
    public TimeoutException(String message) {
        super(message);
    }
}
