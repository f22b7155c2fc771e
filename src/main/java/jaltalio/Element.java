package jaltalio;

import java.util.Collection;
import java.util.Set;

/**
 * Members are raw types; callers cast the collection elements themselves.
 */
public interface Element extends Rankable {
	Element getParent();

	String getSectionName();

	NamedValueList getModel();

	/**
	 * Raw set. Callers in this package cast each member to a String attribute name.
	 */
	Set getKeys();

	boolean hasContent();

	Collection getElements();

	boolean hasChildren();

	Collection getChildren();

	/**
	 * Get the list of normal elements plus some special elements.
	 *
	 * @return The list of all elements.
	 */
	Collection getAllElements();

	String getTypeName();

	String getLabel();

	String getKey();

	/**
	 * Return the user-visible properties of the element.
	 *
	 * @return The set of "properties" from the element.
	 */
	Collection getProperties();

	void setHandler(Edge anElement2AlgEdge);

	/**
	 * Elements are held in sets, so an implementation that overrides equals must override hashCode
	 * to match.
	 */
	boolean equals(Object obj);

	int hashCode();

	void addElement(Element element);

	NodeContext getLocation();

	void setLocation(NodeContext node);

	/**
	 * Implementations in this package call one of setParent or attachTo when a child is added, so
	 * each link is set exactly once.
	 */
	void setParent(Element element2);

	void attachTo(Element aParent);

	void addFilter(PropertyLookup aFilter);

	/**
	 * Checks whether the element is enabled.
	 *
	 * @return True if the element is enabled, false otherwise
	 */
	boolean isEnabled();

	/**
	 * Returns null when there is no child of that name, so callers check the result before using
	 * it.
	 */
	NamedValue findChild(String aString);
}
