/*
 * A scoped named element that reports the message key but uses the data section name.
 */
package jaltalio;

public class Message extends ScopedNamedElement {
	public Message(final ParsedSection node) {
		super(node);
	}

	@Override
	public String getSectionName() {
		return "data";
	}

	@Override
	public String getKey() {
		return "Stateflow.Message";
	}
}
