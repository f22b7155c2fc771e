/*
 * Wraps a NamedValue together with an Element. The name comes from the delegate on every call, but
 * the value is copied once at construction, so setValue changes only the wrapper. Its rank is
 * always Constants.INVALID_INDEX.
 */
package jaltalio;

public class NamedValueWrapper extends IndexedItem implements NamedValue {
    private final NamedValue delegate;
    private final Element node;

    // Ugh, attribute that changes...
    private AbstractValue value;

    public NamedValueWrapper(NamedValue delegate, Element node) {
        super(Constants.INVALID_INDEX);
        this.delegate = delegate;
        this.value = delegate.getValue();
        this.node = node;
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public AbstractValue getValue() {
        return value;
    }

    @Override
    public void setValue(AbstractValue abstractValue) {
        this.value = abstractValue;
    }

    @Override
    public String toString() {
        // Shows the wrapper's own value, not the delegate's.
        return delegate.getName() + "  " + value.toString();
    }
}
