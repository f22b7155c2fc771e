package jaltalio;

/**
 * A list of numbers separated by blanks, e.g. [-72.8 195.4 25 20] or a Stateflow treeNode
 * [0 3 0 0]; read like any other number list.
 */
public class DoubleArrayValue extends IntArrayValue {

    public DoubleArrayValue(Number[] values) {
        // The blank is passed as the separator between the numbers.
        super(values, " ");
    }
}
