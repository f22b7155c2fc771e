/*
 * A scoped named element stored in the event section that reports the event key.
 */
package jaltalio;

public class Event extends ScopedNamedElement {
	public Event(final ParsedSection node) {
		super(node);
	}

	@Override
	public String getSectionName() {
		return "event";
	}

	@Override
	public String getKey() {
		return "Stateflow.Event";
	}
}
