/*
 * Orders rankable objects by ascending rank.
 */
package jaltalio;

import java.util.Comparator;

/**
 * Compares two {@link Rankable} values by rank.
 */
public class RankComparator implements Comparator {

    public int compareRank(Rankable r1, Rankable r2) {
        // The rank difference goes through signum, so ranks 3 and 7 yield -1.
        return (int) Math.signum(r1.getRank() - r2.getRank());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareRank((Rankable)o1, (Rankable)o2);
    }
}
