/*
 * IOException that also keeps the array of files a deletion could not remove.
 */
package com.garravik.module.util;

import java.io.File;
import java.io.IOException;

public class FileDeletionException extends IOException {
	private final File[] files;

	public FileDeletionException(String message, File[] files) {
		super(message);
		this.files = files;
	}

}
