/*
 * Collects the model-wide defaults sections into one LinkContext. The constructor offers each
 * child to a DefaultsBuilder, passes the children it rejects to sectionOf, and then stores the
 * built result in the public context field. Adding elements or filters afterwards throws.
 */
package jaltalio;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BlockDiagramDefaults extends ContainerNode
{
    /** The default parameters and stuff. */
    public final LinkContext context;

    //=========================================================================

    public BlockDiagramDefaults(ParsedSection element)
    {
        super(element);

        element.warnUnexpectedAttributes();

        var builder = new DefaultsBuilder();
        for (Element child : (List<Element>) element.children) {
            // A child the builder accepts is consumed there and never reaches sectionOf.
            if (builder.accept(child)) {
                // ok, processed
            }
            else {
                this.sectionOf(child);
            }
        }
        // Stays null when no child was a defaults section, because build returns null in that
        // case.
        context = builder.build();
    }

    @Override public String getSectionName() { return "BlockDiagramDefaults"; }

    //=========================================================================
    // Content traversal methods
    //=========================================================================

    @Override public boolean hasContent() { return this.hasChildren(); }

    @Override public Collection getElements() { return this.getChildren(); }

    /**
     * Deep traversal yields nothing here, even though getElements returns the children.
     */
    @Override public Collection getAllElements()
    { return Collections.emptyList(); }

    //=========================================================================

    @Override public String getTypeName() { return "BlockDiagramDefaults"; }

    @Override public String getKey() { return "BlockDiagramDefaults"; }

    //=========================================================================

    @Override
    public void addElement(Element element)
    { throw new java.lang.UnsupportedOperationException(); }

    @Override
    public void addFilter(PropertyLookup propertyLookup)
    { throw new java.lang.UnsupportedOperationException(); }
}
