package jaltalio;

/**
 * Visits an element and all elements below it, converting each one.
 */
public abstract class BlockBase {

	public void convert(Element element) {
		convertElement(element);
		// Depth first: an element is converted before its children, which come in getElements
		// order.
		for (Object child : element.getElements()) {
			convert((Element) child);
		}
	}

	protected abstract void convertElement(Element element);
}
