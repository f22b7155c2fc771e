package jaltalio;

/**
 * A MATLAB call or cell array with its evaluated arguments, e.g. {'a', 1}.
 */
public class CallValue extends AbstractValue {
    private final AbstractValue[] args;

    public CallValue(String text, AbstractValue[] args) {
        super(text);
        this.args = args;
    }

    /**
     * Valid indices for get run from 0 to size() - 1; others throw.
     */
    public int size() {
        return args.length;
    }

    public AbstractValue get(int i) {
        return args[i];
    }

    /**
     * Both asString and toString give the raw text as written, not the arguments joined.
     */
    @Override
    public String asString() {
        return getRaw();
    }

    @Override
    public String toString() {
        return getRaw();
    }
}
