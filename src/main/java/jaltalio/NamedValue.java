/*
 * Contract for a ranked symbol with a readable name and a readable, replaceable value.
 */
package jaltalio;

public interface NamedValue extends Symbol {
    public String getName();
    public AbstractValue getValue();
    public void setValue(AbstractValue abstractValue);
}
