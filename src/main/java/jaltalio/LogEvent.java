package jaltalio;

import java.util.Date;

/**
 * An entry of the event log: when it happened, its type, a message and optional details.
 */
public class LogEvent {

	public enum Type {
		MSG_INFO, MSG_WARN, MSG_ERR, MERGE, UNDO, REDO, SYNC
	}

	private final Date timestamp;
	private final Type type;
	private final String message;
	private final String details;

	public LogEvent(Type type, String message, String details) {
		// The time is taken when the event is created, not when it is shown.
		this.timestamp = new Date();
		this.type = type;
		this.message = message;
		// Details may be null for events with nothing more to say.
		this.details = details;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public Type getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public String getDetails() {
		return details;
	}
}
