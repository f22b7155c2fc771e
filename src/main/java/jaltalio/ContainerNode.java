package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.slf4j.Logger;

/**
 * Base class for all elements which can contain other elements.
 *
 */
public abstract class ContainerNode extends SimElement {
	/**
	 * The ordered list of all children contained below this node. This list may
	 * contain any type of element (as permitted by a given implementation
	 * derived from this class).
	 */
	protected ArrayList children;

	public ContainerNode(ParsedSection aReading) {
		super(aReading);
	}

	public ContainerNode(NamedValueList model, int line) {
		super(model, line);
	}

	/**
	 * Each child is reported and added to the children list before its parent is set to this node.
	 */
	protected void checkAll(Collection aList, Logger aLog) {
		for (Iterator iter = aList.iterator(); iter.hasNext();) {
			Element element = (Element) iter.next();

			checkChild(aLog, element);
			element.setParent(this);
		}
	}

	/**
	 * The list is created on first add, so nodes without children use no list at all.
	 */
	protected void sectionOf(Element element) {
		if (children == null) {
			children = new ArrayList();
		}

		children.add(element);
	}

	protected void checkChild(Logger aLog, Element element) {
		checkChildWithMessage(aLog, element, null);
	}

	protected void checkChildWithMessage(Logger aLog, Element element, String aMessage) {
		reportDifference(aLog, this, element, aMessage);
		sectionOf(element);
	}

	@Override
	public boolean hasChildren() {
		return children != null && !children.isEmpty();
	}

	@Override
	public Collection getChildren() {
		// An empty shared immutable set stands in for a missing list, so callers must not add to
		// the result.
		return children == null ? Collections.EMPTY_SET : children;
	}

	/**
	 * Search all the children of this element for the named element.
	 *
	 * @param aName
	 *            The name to search for.
	 * @return The element with the given name, or <code>null</code> if not
	 *         found.
	 */
	public Element findChildSection(String aName) {
		// A linear scan that returns the first match, so later children with the same name are
		// never found. aName must not be null.
		for (Iterator iter = getChildren().iterator(); iter.hasNext();) {
			Element element = (Element) iter.next();

			if (aName.equals(element.getSectionName())) {
				return element;
			}
		}
		return null;
	}
}
