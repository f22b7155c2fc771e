/*
 * Checked exception; the no-argument constructor leaves both message and cause null.
 */
package jaltalio;

public class EngineException extends Exception {

	public EngineException() {
	}
	
	public EngineException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public EngineException(String message) {
		super(message);
	}
	
}
