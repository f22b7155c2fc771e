package jaltalio;

/**
 * Visits an element and all elements below it, converting each one.
 */
public abstract class BlockBase {

	public void convert(Element2 element) {
		convertElement(element);
		for (Object child : element.getElements()) {
			convert((Element2) child);
		}
	}

	protected abstract void convertElement(Element2 element);
}
