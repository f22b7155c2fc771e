/*
 * Holds the link data under a block. DialogParameters children are gathered into the links list in
 * parse order, any other child goes to checkChild, and each child is parented here. Traversal
 * lists the links first and then the remaining children.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkData extends ChartElement
{
    private static final Logger logger = LoggerFactory.getLogger(LinkData.class);

    /** All link dialogs defined. */
    private final List links = new ArrayList(1);

    public LinkData(ParsedSection element)
    {
        super(element);

        for (Element elt : (List<Element>) element.children) {
            this.addElement(elt);
        }
    }

    @Override
    public void addElement(Element element)
    {
        if (element instanceof DialogParameters) {
            links.add((DialogParameters)element);
        }
        else {
            checkChild(logger, element);
        }

        // Parented here whether the element was accepted or passed to checkChild.
        element.setParent(this);
    }

    public List getLinks() { return links; }

    @Override
    public boolean hasContent() { return (!links.isEmpty()
                                            || hasChildren()); }

    @Override
    public Collection getElements()
    { if (!hasChildren()) { return links; }
      List c = new ArrayList(links.size()+2);
      c.addAll(links);
      c.addAll(getChildren());
      return c; }

    @Override
    public Collection getAllElements()
    { return getElements(); }

    @Override
    public String getTypeName()
    { return "LinkData"; }

    @Override
    public String getLabel()
    { throw new UnsupportedOperationException(); }

    @Override
    public boolean isEnabled()
    { return true; }

    @Override
    public String getKey()
    { return "LinkData"; }

    @Override
    public String getSectionName()
    { return "LinkData"; }
}
