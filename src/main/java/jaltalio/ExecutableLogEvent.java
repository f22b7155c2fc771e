package jaltalio;

/**
 * An event about something that was executed (a difference merged, undone, ...), with its result.
 */
public class ExecutableLogEvent extends LogEvent {

	/**
	 * Typed Object, so any executed thing can be attached. Callers cast it.
	 */
	private final Object executable;
	private final ExecutionStatus result;

	public ExecutableLogEvent(Type type, String message, String details, Object executable, ExecutionStatus result) {
		super(type, message, details);
		this.executable = executable;
		// A null result shows no icon in the Result column.
		this.result = result;
	}

	/** What was executed, for example the Job of a difference. */
	public Object getExecutable() {
		return executable;
	}

	public ExecutionStatus getResult() {
		return result;
	}
}
