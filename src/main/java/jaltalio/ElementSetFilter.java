/*
 * Name-set filter that also serves as FilterCriteria, giving out a read-only view of its live name
 * set, so later changes to that set show through.
 */
package jaltalio;

import java.util.Collection;
import java.util.Collections;

public class ElementSetFilter extends NameSetFilter implements FilterCriteria
{
    public ElementSetFilter(final String name, final FilterMode mode, final int rank, final boolean enabled,
            final Collection names) {
        super(name, mode, rank, enabled, names);
    }

    @Override
    public Collection getNameCollection() {
        return Collections.unmodifiableCollection(names);
    }
}
