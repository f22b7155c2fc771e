/*
 * Base for chart objects built from a parsed section. The constructor first runs the initialize
 * hook, then passes each parsed child to addElement, which subclasses define. Numeric ids are read
 * from the id, SSID and ssIdNumber attributes, with 0 when an attribute is missing or not numeric.
 * getTypeName uses these ids to name unlabelled objects. resolveRef swaps a numeric attribute for
 * a reference to the object that the given map holds under that number. Child nodes added through
 * addChild sit in a lazily made list that can be searched by label or by dotted path.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ChartObject extends SimElement implements StateflowObject {
    private final static Logger logger = LoggerFactory.getLogger(ChartObject.class);

    /**
     * Stays null until the first addChild. Null means no child nodes, and getChildNodes and
     * hasChildNodes both treat it as empty.
     */
    protected List children;

    public ChartObject(ParsedSection element4) {
        super(element4);

        // Use to initialize relative properties
        initialize();

        for (Iterator it = element4.children.iterator(); it.hasNext(); ) {
            addElement((Element) it.next());
        }
    }

    // Hook for subclasses, called before the children are added
    protected void initialize() {
    }

    /**
     * intValue truncates, so an SSID of 7.9 gives 7. A missing or non-numeric SSID gives 0.
     */
    public int getSsid() {
        NamedValue ssid = attributes.find("SSID");
        if (ssid == null)
            return 0;

        AbstractValue value = ssid.getValue();

        if (value instanceof NumericValue)
            return ((NumericValue) value).value.intValue();

        return 0;
    }

    public int getSsIdNumber() {
        NamedValue ssid = attributes.find("ssIdNumber");
        if (ssid == null)
            return 0;

        AbstractValue value = ssid.getValue();

        if (value instanceof NumericValue)
            return ((NumericValue) value).value.intValue();

        return 0;
    }

    @Override
    public int getIndex() {
        // Falls back to SSID only when id is absent. An id that is present but not numeric returns
        // 0 without trying SSID.
        NamedValue id = attributes.find("id");
        if (id == null) {
            id = attributes.find("SSID");
            if (id == null)
                return 0;
        }

        AbstractValue value = id.getValue();

        if (value instanceof NumericValue)
            return ((NumericValue) value).value.intValue();

        return 0;
    }

    @Override
    public String getTypeName() {
        NamedValue att = attributes.find(getLabelAttributeName());

        // With no label attribute, the name is built from the section name and the first non-zero
        // id. id is tried first, then SSID, then ssIdNumber. Example: section "state", no id, SSID
        // 7 gives "state #7". If all three are 0, the result is "state #0".
        if (att == null) {
            int ssid = getIndex();
            if (ssid == 0)
                ssid = getSsid();
            if (ssid == 0)
                ssid = getSsIdNumber();
            return getSectionName() + " #" + ssid;
        }

        return normalizeName(att.getValue().asString());
    }

    @Override
    public int indexOf(String name) {
        NamedValue att = attributes.find(name);
        // A missing or non-numeric attribute gives 0, which cannot be told apart from a stored
        // zero.
        if (att == null)
            return 0;

        AbstractValue value = att.getValue();

        if (value instanceof NumericValue)
            return ((NumericValue) value).value.intValue();

        return 0;
    }

    /**
     * Only a numeric attribute is rewritten. The lookup uses the Number object's equals, so the
     * map keys must be of the same numeric class as the parsed value. A number with no entry in
     * the map gives an IdentifierValue wrapping null.
     */
    protected void resolveRef(String attrName, Map data) {
        NamedValue att = attributes.find(attrName);
        if (att == null)
            return;

        AbstractValue value = att.getValue();
        if (value instanceof NumericValue) {
            StateflowObject valueObject = (StateflowObject) data.get(((NumericValue) value).value);
            // After this the attribute is no longer numeric, so a second resolveRef on the same
            // name does nothing.
            att.setValue(new IdentifierValue(valueObject));
        }
    }

    @Override
    public String getLabel() {
        NamedValue att = attributes.find(getLabelAttributeName());
        if (att != null)
            return att.getValue().asString();
        // An object without its label attribute cannot give a label, and any caller reading labels
        // gets this exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public GenericElement findChildNode(String name) {
        // Linear search that returns the first child whose label equals name exactly, or null if
        // none does.
        for (GenericElement childNode : (Collection<GenericElement>) getChildNodes()) {
            if (childNode.getLabel().equals(name))
                return childNode;
        }
        return null;
    }

    public String lookupPath(String args) {
        // String.split drops trailing empty segments, so "a.b." acts like "a.b".
        String[] split = args.split("\\.");

        GenericElement parent = null;
        // Each leading segment is looked up among this object's own child nodes, not inside the
        // previous match. Only the last match is used, and a miss returns null at once. Example:
        // "x.y" reads attribute y from child x, while "y" alone reads y from this object.
        for (int i = 0; i < split.length - 1; ++i) {
            parent = findChildNode(split[i]);
            if (parent == null)
                return null;
        }

        String child = split[split.length - 1];

        NamedValue attr = (parent != null) ? parent.findChild(child) : findChild(child);
        if (attr != null)
            return attr.getValue().asString();

        return null;
    }

    protected void addChild(GenericElement element4) {
        if (children == null)
            children = new ArrayList();
        // The parent link is set before storing, so every entry in children points back to this
        // object.
        element4.setParent(this);
        children.add(element4);
    }

    @Override
    public Collection getChildNodes() {
        return children != null ? children : Collections.emptyList();
    }

    @Override
    public boolean hasChildNodes() {
        return children != null && !children.isEmpty();
    }

    @Override
    public boolean hasChildren() {
        // hasChildren and getChildren describe a separate collection from the child nodes, and
        // this class always reports it as empty.
        return false;
    }

    @Override
    public Collection getChildren() {
        return Collections.emptyList();
    }

    @Override
    public void addFilter(PropertyLookup attributes) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getSectionName() + " {\n");
        // Attributes print in sorted order, indented by two spaces, with name and value separated
        // by two tabs. Each child node's own text follows, then the closing brace.
        for (NamedValue attr : (List<NamedValue>) attributes.getSortedCopy()) {
            sb.append("  ");
            sb.append(attr.getName());
            sb.append("\t\t");
            sb.append(attr.getValue().asString());
            sb.append("\n");
        }
        if (hasChildNodes()) {
            for (GenericElement child : (List<GenericElement>) children) {
                sb.append(child.toString());
                sb.append("\n");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    public NamedValue getDescription() {
        return attributes.find("description");
    }
}
