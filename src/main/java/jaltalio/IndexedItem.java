/*
 * Base class that exposes the index given to its constructor as its Rankable rank.
 */
package jaltalio;

public abstract class IndexedItem implements Rankable {
    protected final int index;

    public IndexedItem(int index) {
        this.index = index;
    }

    @Override
    public int getRank() {
        return index;
    }
}
