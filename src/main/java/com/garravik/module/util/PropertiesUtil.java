package com.garravik.module.util;

import java.io.IOException;
import java.io.Writer;
import java.util.Properties;

/**
 * Properties helpers.
 */
public final class PropertiesUtil {

	private PropertiesUtil() {
	}

	/**
	 * Writes the properties with the comment as header.
	 */
	public static void store(Properties properties, Writer writer, String comment) throws IOException {
		// Properties.store also writes a date comment line after the header and escapes special
		// characters.
		properties.store(writer, comment);
	}
}
