/*
 * Stores converted values in Properties, keyed by the converter's name.
 */
package jaltalio;

import java.util.Properties;

public class PropertyStore {

	private final Properties properties = new Properties();
	
	public Properties getProperties() {
		return properties;
	}
	
	public Object put(NamedConverter converter, Object o) {
		// A null value removes the key; either way the previous string, which is null if absent,
		// is run through fromString.
		if(o==null)
			return converter.fromString((String)properties.remove(converter.getName()));
		return converter.fromString((String)properties.setProperty(converter.getName(), converter.toText(o)));
	}
	
	public Object get(NamedConverter converter) {
		// fromString receives null when the key is missing.
		return converter.fromString(properties.getProperty(converter.getName()));
	}
	
}
