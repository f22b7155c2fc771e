/*
 * Number that wraps another number under a display name. Numeric conversions use the wrapped
 * value, while text, equality and hashing use only the name.
 */
package jaltalio;

public class NamedNumber extends Number {
    private final String name;
    private final Number value;

    public NamedNumber(String name, Number value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public int intValue() {
        return value.intValue();
    }

    @Override
    public long longValue() {
        return value.longValue();
    }

    @Override
    public float floatValue() {
        return value.floatValue();
    }

    @Override
    public double doubleValue() {
        return value.doubleValue();
    }

    @Override
    public String toString() {
        // The name, not the wrapped number, is the printed form.
        return name;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Two instances with the same name are equal even if their wrapped numbers differ.
        if (o == null || !getClass().equals(o.getClass()))
            return false;
        else
            return name.equals(((NamedNumber) o).name);
    }
}
