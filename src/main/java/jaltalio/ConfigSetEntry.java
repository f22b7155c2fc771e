/*
 * Holds one configuration set: each parsed child is stored in parse order as a configuration
 * property, and that list is the node's element collection. Section and type name are always
 * "ConfigSet", and attribute filters are rejected.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigSetEntry extends ContainerNode {
    private static final Logger logger = LoggerFactory.getLogger(ConfigSetEntry.class);

    private final List items; //ConfigProperty

    public ConfigSetEntry(ParsedSection element4) {
        super(element4);

        // The list is sized to the child count before the children are added one by one in order.
        this.items = new ArrayList(element4.children.size());
        for (Iterator iterator = element4.children.iterator(); iterator.hasNext(); ) {
            addElement((Element) iterator.next());
        }
    }

    @Override
    public String getSectionName() {
        return "ConfigSet";
    }

    @Override
    public boolean hasContent() {
        return items.size() > 0;
    }

    @Override
    public Collection getElements() {
        // Returns the internal list itself, so changes through it alter this entry.
        return items;
    }

    @Override
    public Collection getAllElements() {
        return getElements();
    }

    @Override
    public String getTypeName() {
        return "ConfigSet";
    }

    @Override
    public String getKey() {
        return "ConfigurationParameter";
    }

    @Override
    public void addElement(Element element2) {
        // A child that is not a ConfigProperty makes the cast throw ClassCastException, which
        // aborts construction.
        items.add((ConfigProperty) element2);
    }

    @Override
    public void addFilter(PropertyLookup attributes) {
        throw new UnsupportedOperationException();
    }
}
