/*
 * Passes strings through unchanged in both directions, and the Object overloads delegate to the
 * String versions.
 */
package jaltalio;

/* StringIdentity identity mapping for strings.
 */
class StringIdentity implements ValueConverter {

    public String format(String value) {
        return value;
    }

    public String parseString(String string) {
        return string;
    }

    @Override
    public String format(Object value) {
        // A non-String argument throws ClassCastException, while null passes through as null.
        return format((String) value);
    }

    @Override
    public Object parse(String string) {
        return parseString(string);
    }
}
