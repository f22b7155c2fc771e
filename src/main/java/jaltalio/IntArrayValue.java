package jaltalio;

/**
 * A list of numbers, written [1, 2, 3] in a model file (Position, Ports, treeNode, linkNode,
 * subLink).
 */
public class IntArrayValue extends AbstractValue {
    public final Number[] values;

    public IntArrayValue(Number[] values) {
        this(values, ", ");
    }

    protected IntArrayValue(Number[] values, String separator) {
        // The text is built once from the array, so later changes to values do not change getRaw.
        super(ArrayText.join(values, separator));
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
