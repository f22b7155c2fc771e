/*
 * Checked exception holding the File an operation failed on, with a message and an optional cause
 * that defaults to null.
 */
package com.garravik.product.simmerge;

import java.io.File;

public class FileOperationException extends Exception {

	private final File file;	

	public FileOperationException(String message, Throwable cause, File file) {
		super(message, cause);
		this.file = file;
	}
	
	public FileOperationException(String message, File file) {
		this(message, null, file);
	}

}
