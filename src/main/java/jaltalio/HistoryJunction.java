/*
 * A tagged junction variant whose type name is always the letter H.
 */
package jaltalio;

public class HistoryJunction extends Junction implements Tagged {
	public HistoryJunction(final ParsedSection node) {
		super(node);
	}

	@Override
	public String getKey() {
		return "Stateflow.HistoryJunction";
	}

	@Override
	public String getTypeName() {
		return "H";
	}
}
