/*
 * Builds a CustomProperty section from a parsed section. The first EnumStrPairs child is kept in
 * its own field, and every other child, including any later EnumStrPairs, goes through the
 * container's checked child list. Content and element queries combine both stores, and the held
 * EnumStrPairs is placed after the ordinary children.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class to parse a CustomProperty section.
 *
 */
public class CustomPropertySection extends ChartElement {
	public static final Logger LOG = LoggerFactory.getLogger(CustomPropertySection.class);

	private EnumStrPairs enumStrPair;

	public CustomPropertySection(ParsedSection aReading) {
		super(aReading);

		for (Iterator iter = aReading.children.iterator(); iter.hasNext();) {
			Element element = (Element) iter.next();
			addElement(element);
		}
	}

	@Override
	public void addElement(Element element) {
		if (element instanceof EnumStrPairs) {
			// Only the first EnumStrPairs is held apart; each later one is reported through the
			// logger with a message and then stored as an ordinary child.
			if (enumStrPair == null) {
				enumStrPair = (EnumStrPairs) element;
			} else {
				checkChildWithMessage(LOG, element, "Multiple EnumStrPairs elements under a CustomProperty section");
			}
		} else {
			checkChild(LOG, element);
		}
		// The parent is set here for each element, whichever branch stored it.
		element.setParent(this);
	}

	@Override
	public boolean hasContent() {
		return hasChildren() || enumStrPair != null;
	}

	@Override
	public Collection getElements() {
		List list = new ArrayList(1);
		list.addAll(getChildren());
		if (enumStrPair != null) {
			list.add(enumStrPair);
		}
		return list;
	}

	@Override
	public Collection getAllElements() {
		return getElements();
	}

	@Override
	public String getTypeName() {
		return "CustomProperty";
	}

	@Override
	public String getKey() {
		return "ConfigurationParameter";
	}

	/**
	 * Get the Name attribute of this section.
	 */
	public NamedValue getNameEntry() {
		return attributes.find("Name");
	}

	public EnumStrPairs getEnumStrPair() {
		return enumStrPair;
	}

	@Override
	public String getSectionName() {
		return "CustomProperty";
	}
}
