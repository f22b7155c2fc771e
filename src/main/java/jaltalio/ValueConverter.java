package jaltalio;

/**
 * Converts a setting's value to and from the text stored in its file.
 */
public interface ValueConverter<T> {

	/**
	 * Returns the text that is stored in the file for the value.
	 */
	String format(T value);

	/**
	 * @throws Exception when the text is no valid value
	 */
	T parse(String string) throws Exception;
}
