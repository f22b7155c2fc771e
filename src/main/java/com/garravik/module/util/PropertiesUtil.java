package com.garravik.module.util;

import java.io.IOException;
import java.io.Writer;
import java.util.Properties;

/**
 * Writes properties in the standard properties-file form.
 */
public final class PropertiesUtil {

	private PropertiesUtil() {
	}

	public static void store(Properties properties, Writer writer, String comment) throws IOException {
		properties.store(writer, comment);
	}
}
