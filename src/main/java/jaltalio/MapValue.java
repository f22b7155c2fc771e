/*
 * Value built from a map of field names to values. Each field is stored as a NamedValue keyed by
 * name, and equality and hashing use these entries, not the raw text.
 */
package jaltalio;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapValue extends AbstractValue implements MapLookup {
    private final Map entries;

    /**
     * Every field becomes an IndexedNamedValue with an invalid index; a null map is rejected with
     * IllegalArgumentException.
     */
    public MapValue(String rawText, Map fieldMap) {
        super(rawText);
        entries = new HashMap();
        if (fieldMap == null)
            throw new IllegalArgumentException("fieldMap cannot be null");
        String key;
        // The put runs in the loop's update clause, after key has been read from the iterator.
        for (Iterator it = fieldMap.keySet().iterator(); it.hasNext(); entries.put(key, new IndexedNamedValue(key, (AbstractValue) fieldMap.get(key), Constants.INVALID_INDEX)))
            key = (String) it.next();

    }

    /**
     * A later put with an existing name replaces the earlier entry.
     */
    public void put(String name, NamedValue value) {
        entries.put(name, value);
    }

    @Override
    public Set getKeys() {
        return entries.keySet();
    }

    @Override
    public NamedValue get(String key) {
        return (NamedValue) entries.get(key);
    }

    @Override
    public String asString() {
        return getRaw();
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !getClass().equals(o.getClass()))
            return false;
        else
            return entries.equals(((MapValue) o).entries);
    }
}
