/*
 * Holds a list section: the constructor passes its children to checkAll, and the section is
 * described through its ListType and Element attributes. It is always enabled.
 */
package jaltalio;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListData extends ChartElement
{
    private static final Logger logger = LoggerFactory.getLogger(ListData.class);

    public ListData(ParsedSection element)
    {
        super(element);
        checkAll(element.children, logger);
    }

    @Override
    public void addElement(Element element)
    { throw new UnsupportedOperationException(); }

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
        // Without ListType the type name is the literal List; otherwise it is the normalised
        // ListType value.
        NamedValue type = getListType();
        if (type == null) {
            return "List";
        }
        else {
            return normalizeName(type.getValue().asString());
        }
    }

    @Override
    public String getKey()
    { return "List"; }

    public NamedValue getListType()
    { return attributes.find("ListType"); }

    public NamedValue getElement()
    { return attributes.find("Element"); }

    @Override
    public String getSectionName()
    { return "List"; }

    /**
     * True only when ListType equals InterfaceData exactly, case included, and an Element
     * attribute is also present; any other list type gives false.
     */
    public boolean isInterfaceList()
    { NamedValue type = getListType();
    if (type != null && "InterfaceData".equals(type.getValue().asString()))
    { return getElement() != null; }
    return false; }

    @Override
    public boolean isEnabled()
    { return true; }
}
