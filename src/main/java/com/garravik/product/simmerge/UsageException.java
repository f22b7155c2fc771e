/*
 * Checked exception for bad command-line input. getDetail returns the message only when the
 * exception is built from a string, and null otherwise.
 */
package com.garravik.product.simmerge;

public class UsageException extends Exception {
	
	private final String detail;
	
	public UsageException() {
		detail = null;
	}

	public UsageException(String message) {
		super(message);
		detail = message;
	}
	
	public UsageException(Throwable cause) {
		super(cause);
		detail = null;
	}
	
	public String getDetail() {
		return detail;
	}
}
