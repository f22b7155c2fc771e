package jaltalio;

/**
 * A number read from a bare token, e.g. 3, -0.5 or 1e-3.
 */
public class NumericValue extends AbstractValue {
    public final Number value;

    public NumericValue(Number value) {
        // The raw text comes from Number.toString, and equals and hashCode compare that text. So
        // Integer 1 ("1") and Double 1.0 ("1.0") are not equal.
        super(value.toString());
        this.value = value;
    }

    /**
     * Two numbers are either equal (1) or not (0).
     */
    public static float numberSimilarity(int a, int b) {
        // Exact integer comparison; there is no partial score for near values.
        return a == b ? 1.0F : 0.0F;
    }

    @Override
    public String asString() {
        return getRaw();
    }

    @Override
    public String toString() {
        return getRaw();
    }

    @Override
    public int hashCode() {
        return getRaw().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericValue && getRaw().equals(((NumericValue) o).getRaw());
    }
}
