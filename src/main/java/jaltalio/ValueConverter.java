package jaltalio;

/**
 * Converts a setting's value to and from the text stored in its IniFile.
 */
public interface ValueConverter<T> {

    /** Parses the stored text; may throw on text it does not accept. */
    T parse(String text);

    String format(T value);
}
