package jaltalio;

/**
 * A list of integers, written [1, 2, 3] in a model file (Position, Ports, treeNode, linkNode,
 * subLink).
 */
public class IntArrayValue extends AbstractValue {
    public final Number[] values;

    public IntArrayValue(Number[] values) {
        super(ArrayText.join(values, ", "));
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
