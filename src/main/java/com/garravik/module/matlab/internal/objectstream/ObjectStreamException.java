package com.garravik.module.matlab.internal.objectstream;

/**
 * A failure to call a method over an ObjectStream; it is also sent over the stream.
 */
public class ObjectStreamException extends Exception {
	/**
	 * Exceptions are Serializable, but the cause must be serializable too for this to cross the
	 * stream.
	 */
	private static final long serialVersionUID = 1L;

	public ObjectStreamException(final String message) {
		super(message);
	}

	public ObjectStreamException(final Throwable cause) {
		super(cause);
	}

	public ObjectStreamException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
