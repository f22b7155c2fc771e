/*
 * Holds a dialog parameters section. The constructor passes its children to checkAll, and
 * afterwards the section is an always-enabled leaf whose elements and deep elements are just its
 * children. Adding elements later throws.
 */
package jaltalio;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DialogParameters extends ChartElement
{
    private static final Logger logger = LoggerFactory.getLogger(DialogParameters.class);

    public DialogParameters(ParsedSection element)
    {
        super(element);
        checkAll(element.children, logger);
    }

    /**
     * Children are only handled in the constructor.
     */
    @Override
    public void addElement(Element element)
    { throw new UnsupportedOperationException(); }

    @Override
    public boolean hasContent()
    { return (hasChildren()); }

    @Override
    public Collection getElements()
    { return getChildren(); }

    @Override
    public Collection getAllElements()
    { return getChildren(); }

    @Override
    public String getTypeName()
    { return "DialogParameters"; }

    @Override
    public boolean isEnabled()
    { return true; }

    @Override
    public String getKey()
    { return "DialogParameters"; }

    @Override
    public String getSectionName()
    { return "DialogParameters"; }
}
