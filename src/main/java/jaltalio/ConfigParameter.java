/*
 * A named configuration parameter that sorts each parsed child by kind as it is added. Typed
 * elements go to the primary list, custom property sections go to the secondary list, and anything
 * else goes to checkChild. getElements joins the inherited children, the primary items and the
 * secondary items into a fresh list. The section's name is used as the type name, the section name
 * and the allocated id.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigParameter extends NumberedNode implements ConfigItem {
    private static final Logger logger = LoggerFactory.getLogger(ConfigParameter.class);

    private final String name;
    /**
     * Both lists are created on first use, and null stands for empty in hasContent, getElements
     * and the getters.
     */
    private Collection primaryItems;
    private Collection secondaryItems;

    public ConfigParameter(ParsedSection element4) {
        super(element4);

        // name is set before the children are added, so addElement and anything it calls can
        // already read it.
        this.name = element4.name;

        for (Iterator iterator = element4.children.iterator(); iterator.hasNext(); ) {
            addElement((Element) iterator.next());
        }
    }

    @Override
    public void addElement(Element element2) {
        // Tested first, so an element that is both a TypedElement and a CustomPropertySection goes
        // only to the primary list.
        if (element2 instanceof TypedElement) {
            if (primaryItems == null)
                primaryItems = new ArrayList(2);
            primaryItems.add((TypedElement) element2);
        } else if (element2 instanceof CustomPropertySection) {
            if (secondaryItems == null)
                secondaryItems = new ArrayList();
            secondaryItems.add((CustomPropertySection) element2);
        } else {
            checkChild(logger, element2);
        }
        // The parent link is set for every element, including those that only went through
        // checkChild and were stored in neither list.
        element2.setParent(this);
    }

    @Override
    public boolean hasContent() {
        return hasChildren()
                || (primaryItems != null && !primaryItems.isEmpty())
                || (secondaryItems != null && !secondaryItems.isEmpty());
    }

    @Override
    public Collection getElements() {
        // Order is inherited children, then primary items, then secondary items. A new list is
        // built on each call, so editing the result does not change this node.
        List items = new ArrayList();
        items.addAll(getChildren());

        if (primaryItems != null)
            items.addAll(primaryItems);

        if (secondaryItems != null)
            items.addAll(secondaryItems);

        return items;
    }

    @Override
    public Collection getAllElements() {
        return getElements();
    }

    @Override
    public String getTypeName() {
        return name;
    }

    /**
     * Returns the section name unchanged, the same value as getTypeName and getSectionName.
     */
    public String allocateId() {
        return name;
    }

    @Override
    public String getKey() {
        return "ConfigurationParameter";
    }

    public Collection getPrimaryItems() {
        return primaryItems == null ? Collections.emptyList() : primaryItems;
    }

    public Collection getSecondaryItems() {
        return secondaryItems == null ? Collections.emptyList() : secondaryItems;
    }

    @Override
    public String getSectionName() {
        return name;
    }
}
