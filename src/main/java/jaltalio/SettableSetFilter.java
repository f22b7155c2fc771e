/*
 * Name-set filter built with ATTRIBUTE_KIND whose names can be replaced or extended; both changes
 * clear lowerCaseCache so the next match rebuilds it.
 */
package jaltalio;

import java.util.Collection;
import java.util.Set;

public class SettableSetFilter extends ElementSetFilter implements SettableFilter
{
    public SettableSetFilter(final String name, final FilterMode mode, final boolean enabled, final Collection names) {
        super(name, mode, ATTRIBUTE_KIND, enabled, names);
    }

    @Override
    public void setNamesAndReset(final Set names) {
        setNames(names);
        lowerCaseCache = null;
    }

    public void addNames(final Set names) {
        // Adds into the live set, which must support addAll.
        getNames().addAll(names);
        lowerCaseCache = null;
    }
}
