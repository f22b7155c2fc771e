package com.garravik.module.util;

/**
 * String helpers.
 */
public final class StringUtilities {

	private StringUtilities() {
	}

	/**
	 * @return The values joined with the separator between them.
	 */
	public static String join(Object[] values, String separator) {
		// Delegates to TextUtil.join, so both give the same result.
		return TextUtil.join(values, separator);
	}
}
