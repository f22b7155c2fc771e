package jaltalio;

/**
 * How applying a difference ended, and the message of its failure if any.
 */
public class ExecutionResult {
	private final ExecutionStatus status;
	private final String message;

	public ExecutionResult(ExecutionStatus status, String message) {
		this.status = status;
		// Status and message are stored as given. Nothing ties one to the other.
		this.message = message;
	}

	public ExecutionStatus getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
