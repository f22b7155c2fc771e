/*
 * A tagged junction variant that reports the connective junction key.
 */
package jaltalio;

public class ConnectiveJunction extends Junction implements Tagged {
	public ConnectiveJunction(final ParsedSection node) {
		super(node);
	}

	@Override
	public String getKey() {
		return "Stateflow.ConnectiveJunction";
	}
}
