/*
 * Adds nothing to IndexedNamedValue; builds one from a name, value and index.
 */
package jaltalio;

public class DefaultNamedValue extends IndexedNamedValue {
    
    public DefaultNamedValue(String name, AbstractValue value, int index) {
        super(name, value, index);
    }
}
