package jaltalio;

import java.text.MessageFormat;

/**
 * Localised texts of the running program.
 */
public final class Environment {

	private Environment() {
	}

	/**
	 * @return The text of the key with the arguments filled in by MessageFormat.
	 */
	public static String getMessage(Enum key, Object... args) {
		// Quotes and braces in the bundle text follow MessageFormat rules here, but not in
		// localize.
		return MessageFormat.format(Messages.get(key), args);
	}

	/**
	 * @return The text of the key as it stands in the bundle.
	 */
	public static String localize(Enum key) {
		return Messages.get(key);
	}
}
