package jaltalio;

/**
 * The sides of a merge: the target (left) model, the contributor (right) model and their common
 * base.
 */
public enum MergeSide {
    Target, Contributor, Base
}
