/*
 * Kinds of shape that a ShapeRecord is tagged with.
 */
package jaltalio;

public enum ShapeKind {
	RECTANGLE, LINE, CIRCLE;
}
