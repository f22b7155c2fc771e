package jaltalio;

import java.util.Locale;

/**
 * Locale helpers.
 */
public final class LocaleUtil {

	private LocaleUtil() {
	}

	/**
	 * @return Whether the default locale has the language of the given locale.
	 */
	public static boolean isCurrentLocale(Locale locale) {
		// Only the language is compared, so en_US matches en_GB; the locale must not be null.
		return Locale.getDefault().getLanguage().equals(locale.getLanguage());
	}
}
