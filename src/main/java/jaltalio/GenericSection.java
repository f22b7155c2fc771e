package jaltalio;

import java.util.Collection;
import java.util.Iterator;

/**
 * This class is used to process mid-level sections of a Chart. These sections
 * just serve as labeled collections of elements.
 */
public class GenericSection extends ChartElement {
	/**
	 * The name of the section in the parsed text.
	 */
	private final String name;

	/**
	 * The name is set before any children are added, so it is available while the section fills
	 * up.
	 */
	public GenericSection(ParsedSection aReading, String name) {
		super(aReading);
		this.name = name;

		for (Iterator iter = aReading.children.iterator(); iter.hasNext();) {
			Element element = (Element) iter.next();
			addElement(element);
		}
	}

	/**
	 * This constructor adds no children; they come later through addElement or labelOf.
	 */
	public GenericSection(NamedValueList model, int line, String name) {
		super(model, line);
		this.name = name;
	}

	@Override
	public void addElement(Element element) {
		// Children are kept without being reported, unlike checkChild.
		sectionOf(element);
		element.setParent(this);
	}

	/**
	 * Same as addElement, but links the child with attachTo instead of setParent.
	 */
	public void labelOf(Element element) {
		sectionOf(element);
		element.attachTo(this);
	}

	@Override
	public boolean hasContent() {
		return hasChildren();
	}

	@Override
	public Collection getElements() {
		return getChildren();
	}

	@Override
	public Collection getAllElements() {
		return getElements();
	}

	@Override
	public String getTypeName() {
		return name;
	}

	@Override
	public String getLabel() {
		return name;
	}

	@Override
	public String getKey() {
		return name;
	}

	@Override
	public String getSectionName() {
		return name;
	}
}
