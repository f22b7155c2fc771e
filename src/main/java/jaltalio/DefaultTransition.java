package jaltalio;

/**
 * A transition without a "type": a plain transition between two states or junctions.
 */
public class DefaultTransition extends Transition {
	/**
	 * Protected, so only subclasses and same-package code create these.
	 */
	protected DefaultTransition(final ParsedSection node) {
		super(node);
	}
}
