/*
 * Orders filters by getRank ascending, widening the int ranks to float for Float.compare;
 * arguments that are not AbstractFilter throw ClassCastException.
 */
package jaltalio;

import java.util.Comparator;

public class FilterRankComparator implements Comparator
{
    public int compareRank(final AbstractFilter a, final AbstractFilter b) {
        return Float.compare(a.getRank(), b.getRank());
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        final AbstractFilter a = (AbstractFilter) o1;
        final AbstractFilter b = (AbstractFilter) o2;
        return compareRank(a, b);
    }
}
