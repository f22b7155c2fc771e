/*
 * Keeps a list of names and splits it, lowercased, into exact names and patterns that BaseFilter
 * reads through getExactNames and getPatterns. Both sets are rebuilt from scratch on every
 * setNames or addName.
 */
package jaltalio;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class AbstractPatternFilter extends BaseFilter
{
    protected List names;
    protected Set exactNames;
    protected Set patterns;

    public AbstractPatternFilter(final String name, final FilterMode mode, final int rank, final boolean enabled,
            final List names) {
        super(name, mode, rank, enabled);
        setNames(names);
    }

    public void setNames(final List names) {
        this.names = names;
        exactNames = new HashSet();
        patterns = new HashSet();

        // Each entry must be a String; isPattern and toPattern decide the split, and a null list
        // makes iterator() throw NullPointerException.
        for (final Iterator i = names.iterator(); i.hasNext();) {
            final String name = ((String) i.next()).toLowerCase();
            if (isPattern(name))
                patterns.add(toPattern(name));
            else
                exactNames.add(name);
        }
    }

    @Override
    protected Set getExactNames() {
        return Collections.unmodifiableSet(exactNames);
    }

    @Override
    protected Set getPatterns() {
        return Collections.unmodifiableSet(patterns);
    }

    public void addName(final String name) {
        // The list is changed in place, so it must support add; a fixed-size list from
        // Arrays.asList throws UnsupportedOperationException here.
        names.add(name);
        setNames(names);
    }
}
