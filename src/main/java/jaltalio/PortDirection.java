package jaltalio;

/**
 * The side of its block that a port sits on, in the diagram.
 */
public enum PortDirection {
	/**
	 * Clockwise from the top, and ordinal() follows that order.
	 */
	NORTH, EAST, SOUTH, WEST
}
