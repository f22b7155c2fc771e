package com.garravik.module.util;

/**
 * Text helpers.
 */
public final class TextUtil {

	private TextUtil() {
	}

	/**
	 * @return The parts joined with the separator between them.
	 */
	public static String join(Object[] parts, String separator) {
		StringBuilder sb = new StringBuilder();
		// An empty array gives "", and null parts print as "null". For example, {a, null} with ","
		// gives "a,null".
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(parts[i]);
		}
		return sb.toString();
	}
}
