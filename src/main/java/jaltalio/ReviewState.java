package jaltalio;

/**
 * The state of a node as the review shows it.
 */
public enum ReviewState {
    UNCHANGED, CHANGED, CONFLICT
}
