package jaltalio;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds a set of pairs together with an index that is reset whenever
 * a pair is added.
 */
public final class ItemSet {

    private final Set items;
    private Map index = null;

    /**
     * Creates a new empty set that is to be gradually filled with items.
     */
    public ItemSet() {
        items = new HashSet();
    }

    /**
     * Creates a set with the given initial contents.
     */
    public ItemSet(Set content) {
        items = content;
    }

    /**
     * Adds the given pair and clears the index.
     */
    public void addItem(Pair item) {
        items.add(item);
        this.index = null;
    }

    /**
     * Returns the pairs contained in this set.
     */
    public Set getItems() {
        return items;
    }
}
