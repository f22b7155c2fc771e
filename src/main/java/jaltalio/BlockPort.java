/*
 * Represents a port section of a block. Every child is passed to sectionOf and parented here, and
 * the port takes its name from the Name attribute, falling back to PropagatedSignals. The port is
 * always enabled, and both getElements and getAllElements return just its children.
 */
package jaltalio;

import java.util.Collection;
import java.util.List;

public class BlockPort extends ChartElement
{
    public BlockPort(ParsedSection element)
    {
        super(element);

        for (Element e : (List<Element>) element.children) {
            this.addElement(e);
        }
    }

    @Override
    public void addElement(Element element)
    {
        sectionOf(element);
        // Set after sectionOf, for every child.
        element.setParent(this);
    }

    @Override
    public boolean hasContent()
    { return hasChildren(); }

    @Override
    public Collection getElements()
    { return getChildren(); }

    @Override
    public Collection getAllElements()
    { return getChildren(); }

    @Override
    public String getTypeName()
    {
        // Name takes precedence over PropagatedSignals; with neither, the type name is the literal
        // Port.
        NamedValue name = getNameAttribute();
        if (name != null) {
            return normalizeName(name.getValue().asString());
        }
        name = getPropagatedSignals();
        if (name != null) {
            return normalizeName(name.getValue().asString());
        }
        return "Port";
    }

    /**
     * Same order as getTypeName, but the value is not normalised and the result is null rather
     * than a default when both attributes are missing.
     */
    @Override
    public String getLabel()
    { NamedValue name = getNameAttribute();
      if (name != null) { return name.getValue().asString(); }
      name = getPropagatedSignals();
      if (name != null) { return name.getValue().asString(); }
      return null; }

    @Override
    public boolean isEnabled()
    { return true; }

    @Override
    public String getKey()
    { return "Port"; }

    public NamedValue getNameAttribute()
    { return attributes.find("Name"); }

    public NamedValue getTypeAttribute()
    { return attributes.find("Type"); }

    public NamedValue getPropagatedSignals()
    { return attributes.find("PropagatedSignals"); }

    /**
     * PortNumber wins over Index; the value comes back as a string, or null when neither attribute
     * exists.
     */
    public String getPortNumber()
    {
    NamedValue att = attributes.find("PortNumber");
    if( att == null ) { att = attributes.find("Index"); }
    if( att == null ) { return null; }
    return att.getValue().asString(); }

    @Override
    public String getSectionName()
    { return "Port"; }
}
