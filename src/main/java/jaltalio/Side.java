/*
 * Names the two compared sides, used in match context lookups such as isOnSide.
 */
package jaltalio;

public enum Side {
    LEFT, RIGHT
}
