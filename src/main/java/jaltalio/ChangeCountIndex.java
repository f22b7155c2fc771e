/*
 * Keeps one ChangeCounts per category in an EnumMap, creating each on first request.
 */
package jaltalio;

import java.util.EnumMap;
import java.util.Map;

/**
 * The change counts of a result, by category.
 */
public class ChangeCountIndex {
    private final Map counts = new EnumMap(ChangeCategory.class);

    /**
     * Never returns null: an uncounted category gets a new zeroed counter that is stored and
     * reused.
     */
    public ChangeCounts countsFor(ChangeCategory category) {
        ChangeCounts c = (ChangeCounts) counts.get(category);
        if (c == null) {
            c = new ChangeCounts();
            counts.put(category, c);
        }
        return c;
    }
}
