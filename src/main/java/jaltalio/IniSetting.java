/*
 * One typed entry of an IniFile. It registers itself under its key on construction, reads and
 * writes its value as text in the owner's properties through a converter, and notifies its
 * listeners each time it is set.
 */
package jaltalio;

import java.util.HashSet;

public class IniSetting {

    private final ValueConverter converter;
    final String key;
    private final Object defaultValue;
    private String label;
    private final HashSet listeners;
    final IniFile owner;

    /**
     * Keys must be non-null and unique within the owner. A duplicate throws before registration,
     * so the first setting with that key stays in place.
     */
    IniSetting( IniFile owner, ValueConverter converter, String key, Object defaultValue ) {
        this.owner = owner;
        this.listeners = new HashSet();
        if (key == null) {
            throw new IllegalArgumentException("name is null");
        }
        this.converter = converter;
        this.key = key;
        this.defaultValue = defaultValue;
        if ( owner.entries.containsKey(key) ) {
            throw new IllegalArgumentException( "a property with the name \"" + key + "\" has already been registered" );
        }
        owner.entries.put(key, this);
    }

    public String getName() {
        return key;
    }

    public boolean isSet() {
        return owner.properties.getProperty(key) != null;
    }

    /**
     * An absent value and one the converter fails to parse both yield the default, so bad stored
     * text is never reported.
     */
    public Object getValue() {
        String property = owner.properties.getProperty(key);
        if (property == null) {
            return defaultValue;
        }
        try {
            return converter.parse(property);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The old value is read before writing. Null removes the key and reports null as the new
     * value, even though getValue then returns the default. Otherwise the formatted text is stored
     * and listeners get the re-parsed value, which may differ from o. Returns true in both cases.
     */
    public boolean setValue(Object o) {
        Object o1 = getValue();
        if (o == null) {
            owner.properties.remove(key);
            notifyListeners(o1, null);
            return true;
        }
        owner.properties.setProperty(key, converter.format(o));
        notifyListeners( o1, getValue() );
        return true;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void reset() {
        // With a null default this removes the key.
        setValue(defaultValue);
    }

    public void setLabel(String e) {
        label = e;
    }

    public void addListener(SettingListener h1) {
        listeners.add(h1);
    }

    void notifyListeners(Object o, Object o1) {
        // Listeners are copied to an array first, so one may add or remove listeners during
        // notification. HashSet gives no fixed call order, and a listener added twice is called
        // once.
        SettingListener[] hs = (SettingListener[])listeners.toArray( new SettingListener[listeners.size()] );
        for ( SettingListener s: hs ) {
            s.onChange(this, o, o1);
        }
    }

}
