package jaltalio;

/**
 * An event log: events can be added to it from any thread.
 */
public abstract class EventLogBase {

	/**
	 * Implementations must accept calls from threads other than the event dispatch thread.
	 */
	public abstract void addEvent(LogEvent e);
}
