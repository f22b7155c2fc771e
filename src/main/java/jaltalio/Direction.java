/*
 * Tells which end of an edge an element sits on: incoming or outgoing.
 */
package jaltalio;

public enum Direction {
	IN, OUT
}
