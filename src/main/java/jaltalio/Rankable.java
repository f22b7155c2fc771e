package jaltalio;

/**
 * Represents objects with a numeric rank property and are therefore
 * comparable.
 */
public interface Rankable {
    /**
     * Shared stateless comparator instance.
     */
    RankComparator COMPARATOR = new RankComparator();

    int getRank();
}
