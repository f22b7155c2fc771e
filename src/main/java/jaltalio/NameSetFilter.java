/*
 * Element filter holding a set of names that tests, ignoring case, whether an element's key or,
 * for an Assignment, its block type is among them. The lowercased copy of the names is built on
 * first match and kept until a subclass sets lowerCaseCache back to null.
 */
package jaltalio;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class NameSetFilter extends AbstractElementFilter
{
    protected Set names;
    protected Set lowerCaseCache = null;

    public NameSetFilter(final String name, final FilterMode mode, final int rank, final boolean enabled,
            final Collection names) {
        super(name, mode, rank, enabled);
        // Copies the given collection, so later changes to the caller's collection do not reach
        // this filter.
        this.names = new HashSet(names);
    }

    public NameSetFilter(final String name, final FilterMode mode, final int rank, final boolean enabled,
            final String elementName) {
        // A null element name gives an empty set, which matches no element in Exclude mode and
        // every element in Include mode.
        this(name, mode, rank, enabled, elementName == null ? Collections.emptySet() : Collections.singleton(elementName));
    }

    @Override
    public boolean matches(final FilterContext context) {
        final Element t = context.getElement();
        return mode == FilterMode.Exclude && containsElement(getLowerCaseNames(), t) ||
                mode == FilterMode.Include && !containsElement(getLowerCaseNames(), t);
    }

    private boolean containsElement(final Set names, final Element t) {
        if (names.contains(t.getKey().toLowerCase()))
            return true;

        if (t instanceof Assignment) {
            final Assignment b2 = (Assignment) t;
            final String blockType = b2.getBlockType().toLowerCase();
            // Example: names {Block.SubSystem} lowercase to block.subsystem, so an Assignment with
            // block type SubSystem matches through the block. prefix.
            if (names.contains(blockType) || names.contains("block." + blockType))
                return true;
        }

        return false;
    }

    public Set getNames() {
        return names;
    }

    public Set getLowerCaseNames() {
        if (lowerCaseCache == null) {
            lowerCaseCache = new HashSet(names.size());
            for (final Iterator i = names.iterator(); i.hasNext();) {
                final String name = (String) i.next();
                lowerCaseCache.add(name.toLowerCase());
            }
        }

        return lowerCaseCache;
    }

    public void setNames(final Set names) {
        // Stores the given set itself and leaves lowerCaseCache as it is.
        this.names = names;
    }
}
