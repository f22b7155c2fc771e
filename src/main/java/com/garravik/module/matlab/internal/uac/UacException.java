/*
 * Checked exception for failures while preparing the elevation helper, optionally carrying a
 * cause.
 */
package com.garravik.module.matlab.internal.uac;

public class UacException extends Exception {
	public UacException() {
	}

	public UacException(String message) {
		super(message);
	}

	public UacException(String message, Throwable innerException) {
		super(message, innerException);
	}

}
