package jaltalio;

/**
 * A list of numbers separated by blanks, e.g. [-72.8 195.4 25 20].
 */
public class DoubleArrayValue extends AbstractValue {
    public final Number[] values;

    public DoubleArrayValue(Number[] values) {
        super(ArrayText.join(values, " "));
        this.values = values;
    }

    @Override
    public String asString() {
        return getRaw();
    }

    @Override
    public String toString() {
        return getRaw();
    }
}
