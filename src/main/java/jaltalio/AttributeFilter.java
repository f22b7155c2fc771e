package jaltalio;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Hides the named attributes (names or patterns) of the elements with the given keys; a key is
 * the element's key or, for a block, "Block." plus its block type.
 */
public class AttributeFilter extends AbstractNameFilter
{
    protected final Set elementKeys;
    protected FilterMode defaultMode;

    public AttributeFilter(final String name, final FilterMode mode, final int kind, final boolean enabled,
            final Set elementKeys, final List attributeNames) {
        super(name, mode, kind, enabled, new java.util.ArrayList(attributeNames));
        // Keys are stored lower-cased, and matches lowers the element's key, so case is ignored.
        this.elementKeys = new HashSet();
        for (final Iterator i = elementKeys.iterator(); i.hasNext();)
            this.elementKeys.add(((String) i.next()).toLowerCase());
    }

    @Override
    public boolean matches(final Element element) {
        if (elementKeys.contains(element.getKey().toLowerCase()))
            return true;
        // A block also matches by type: key "block.subsystem" covers every block of type
        // SubSystem.
        return element instanceof Assignment
                && elementKeys.contains("block." + ((Assignment) element).getBlockType().toLowerCase());
    }

    @Override
    public boolean matchesAttribute(final String attributeName, final Element element) {
        // An attribute is hidden only on an element this filter covers.
        return matches(element) && super.matchesAttribute(attributeName, element);
    }
}
