package jaltalio;

/**
 * Something that can be scored against another of its kind.
 */
public interface Matchable {
    boolean isCompatible(Matchable other);

    /**
     * The score depends on mode, so EXACT and CLOSE can give different values.
     */
    float similarity(Matchable other, MatchMode mode);
}
