/*
 * Two-valued level, BASIC or ADVANCED, with no behaviour of its own.
 */
package jaltalio;

public enum ComplexityLevel {
    BASIC,
    ADVANCED;

    private ComplexityLevel() {
    }
}
