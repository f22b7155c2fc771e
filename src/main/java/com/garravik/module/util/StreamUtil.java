package com.garravik.module.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class StreamUtil {

	private StreamUtil() {
	}

	/**
	 * Copies the input to the output and closes both.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		// Both are closed even when the copy fails; out is closed before in.
		try (InputStream i = in; OutputStream o = out) {
			i.transferTo(o);
		}
	}
}
