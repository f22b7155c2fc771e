/*
 * Holds mask defaults, which may contain a MaskParameterDefaults entry. The constructor routes
 * each child through addElement, which keeps that entry and passes any other child to checkChild.
 * DefaultsBuilder reads the entry through getMaskDefaultsEntry, and traversal lists the ordinary
 * children before it.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MaskDefaults extends DefaultsSection
{
    private static final Logger logger = LoggerFactory.getLogger(MaskDefaults.class);

    /**
     * Stays null unless a MaskParameterDefaults child is added.
     */
    private MaskParameterDefaults maskDefaultsEntry = null;

    public MaskDefaults(ParsedSection node)
    {
        super(node);

        for (Element elt : (List<Element>) node.children) {
            this.addElement(elt);
        }
    }

    //=========================================================================
    // Structure
    //=========================================================================

    @Override
    public void addElement(Element element)
    {
        if (element instanceof MaskParameterDefaults ) {
            // A later MaskParameterDefaults replaces an earlier one without any message.
            this.maskDefaultsEntry = (MaskParameterDefaults)element;
        }
        else {
            checkChild(logger, element);
        }

        // Every element is parented here, kept or not.
        element.setParent(this);
    }

    //=========================================================================
    // Content traversal methods
    //=========================================================================

    @Override
    public boolean hasContent()
    { return maskDefaultsEntry != null || hasChildren(); }

    @Override
    public Collection getElements()
    {
        ArrayList childElements = new ArrayList(1 + getChildren().size());
        childElements.addAll(getChildren());
        // The entry comes last, after the other children.
        if (maskDefaultsEntry != null) childElements.add(maskDefaultsEntry);
        return childElements;
    }

    @Override
    public Collection getAllElements()
    { return getElements(); }

    @Override
    public String getTypeName()
    { return "MaskDefaults"; }

    @Override
    public String getKey()
    { return "MaskDefaults"; }

    @Override
    public String getSectionName()
    { return "MaskDefaults"; }

    public MaskParameterDefaults getMaskDefaultsEntry()
    { return this.maskDefaultsEntry; }
}
