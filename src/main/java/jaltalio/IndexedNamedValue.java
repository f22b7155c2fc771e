/*
 * Holds a fixed name and a replaceable value at a fixed index, and that index serves as its rank
 * when ordering.
 */
package jaltalio;

public class IndexedNamedValue extends IndexedItem implements NamedValue {
    private final String name;
    private AbstractValue value;

    public IndexedNamedValue(String name, AbstractValue value, int index) {
        super(index);
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public AbstractValue getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if the value is null, because asString is called on it
        // directly.
        return "(" + name + ",  " + value.asString() + ")";
    }

    @Override
    public void setValue(AbstractValue abstractValue) {
        this.value = abstractValue;
    }
}
