/*
 * Wraps a parsed section as a leaf array element that exposes attributes but never holds child
 * elements. getAttributes filters the model's items and drops the Type, PropName and Dimension
 * entries. The element-listing methods always report empty collections.
 */
package jaltalio;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttributeNode extends ArrayElement {
    private static final Logger logger = LoggerFactory.getLogger(AttributeNode.class);

    public AttributeNode(ParsedSection element4) {
        super(element4);
    }

    @Override
    public void addElement(Element element2) {
        // No element can ever be added, so any call throws and the node stays a leaf.
        throw new UnsupportedOperationException();
    }

    public List getAttributes() {
        // Keeps every attribute except the three structural names. The match is exact and
        // case-sensitive, so an entry named "type" is kept.
        Predicate<NamedValue> predicate = new Predicate<NamedValue>() {
            @Override
            public boolean test(NamedValue att) {
                if (att.getName().equals("Type"))
                    return false;
                if (att.getName().equals("PropName"))
                    return false;
                if (att.getName().equals("Dimension"))
                    return false;
                return true;
            }
        };
        // Collectors.toList builds a new list, so the model's own items are left as they are.
        List filtered = (List) this.getModel().getItems().stream().filter(predicate).collect(Collectors.toList());
        return filtered;
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public Collection getElements() {
        return Collections.emptySet();
    }

    @Override
    public Collection getAllElements() {
        return Collections.emptySet();
    }

    @Override
    public String toString() {
        return getLabel() + " - " + getType().getValue().asString() + ":" + attributes.toString();
    }
}
