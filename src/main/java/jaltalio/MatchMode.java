package jaltalio;

/**
 * How strictly two values are compared.
 */
public enum MatchMode {
    /**
     * These are the modes passed to Matchable.similarity.
     */
    EXACT, CLOSE
}
