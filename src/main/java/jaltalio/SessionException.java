/*
 * Engine exception for failures at session level, carrying only a message.
 */
package jaltalio;

public class SessionException extends EngineException {
    public SessionException(String message) {
        super(message);
    }
}
