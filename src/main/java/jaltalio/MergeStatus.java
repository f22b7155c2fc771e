package jaltalio;

/**
 * The merge state of a node: unchanged, changed (on one side, or the same way on both), or in
 * conflict (changed differently on both sides).
 */
public enum MergeStatus {
    UNCHANGED, CHANGED, CONFLICT
}
