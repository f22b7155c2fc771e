/*
 * Orders NamedValue objects by name and breaks ties by rank through Rankable.COMPARATOR. Because
 * compare casts both arguments, any other type raises ClassCastException.
 */
package jaltalio;

import java.util.Comparator;

public class NameComparator implements Comparator {
    public static NameComparator getInstance() {
        return NameComparatorHolder.INSTANCE;
    }

    public int compareVariables(NamedValue v1, NamedValue v2) {
        int rv = v1.getName().compareTo(v2.getName());
        if (rv != 0) {
            return rv;
        }

        return Rankable.COMPARATOR.compareRank(v1, v2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareVariables((NamedValue) o1, (NamedValue) o2);
    }
}
