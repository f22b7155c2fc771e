/*
 * Pattern filter that also exposes its names as FilterCriteria; its element test accepts every
 * element.
 */
package jaltalio;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class AbstractNameFilter extends AbstractPatternFilter implements FilterCriteria
{
    public AbstractNameFilter(final String name, final FilterMode mode, final int rank, final boolean enabled,
            final List names) {
        super(name, mode, rank, enabled, names);
    }

    @Override
    public boolean matches(final Element element) {
        return true;
    }

    @Override
    public Collection getNameCollection() {
        // Read-only view of the list last given to setNames, so names added later through addName
        // show up in it.
        return Collections.unmodifiableCollection(names);
    }
}
