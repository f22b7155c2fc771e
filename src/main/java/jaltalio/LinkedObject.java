/*
 * A chart object placed in a chart that accepts only GenericElement children and exposes them as
 * its elements. resolveRefs stores the owner and parent, then turns the numeric machine, chart and
 * subviewer attributes into object references through the data map. resolveLinks only stores the
 * owner and parent.
 */
package jaltalio;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LinkedObject extends ChartObject implements Geometric {
    private final static Logger logger = LoggerFactory.getLogger(LinkedObject.class);
    private Chart owner;

    public LinkedObject(ParsedSection element4) {
        super(element4);
    }

    @Override
    public void addElement(Element element2) {
        if (element2 instanceof GenericElement) {
            addChild((GenericElement) element2);
        } else {
            // ChartObject's constructor sends every parsed child here, so one child of another
            // type aborts construction.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public boolean hasContent() {
        return hasChildNodes();
    }

    @Override
    public Collection getElements() {
        return getChildNodes();
    }

    @Override
    public Collection getAllElements() {
        return getChildNodes();
    }

    /**
     * Ignores both modelConstants and data, and only records where the object sits.
     */
    public void resolveLinks(StateflowChart modelConstants, Chart owner, StateflowParent parent, Map data) {
        this.parent = parent;
        this.owner = owner;
    }

    @Override
    public void resolveRefs(Chart owner, StateflowParent parent, Map data) {
        this.parent = parent;
        this.owner = owner;
        resolveRef("machine", data);
        resolveRef("chart", data);
        resolveRef("subviewer", data);
    }

    @Override
    public Chart getOwner() {
        return owner;
    }

    @Override
    public Number[] getBounds() {
        // linkNode must be present and hold an IntArrayValue, or this throws. The returned array
        // is that value's own field, so writes to it change the attribute.
        return ((IntArrayValue) attributes.find("linkNode").getValue()).values;
    }

}
