/*
 * Chooses which transition endpoint sideSimilarity compares: source or destination.
 */
package jaltalio;

public enum MatchSide {
    SRC, DST
}
