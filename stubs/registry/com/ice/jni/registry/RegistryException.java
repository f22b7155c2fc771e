package com.ice.jni.registry;

/**
 * Stand-in replacement for the exception of the ICE JNI Registry library. Unchecked, as
 * RegistryMatlabLocator's helpers call the key methods without declaring it.
 */
public class RegistryException extends RuntimeException {

	public RegistryException(String message) {
		super(message);
	}

	public RegistryException(String message, Throwable cause) {
		super(message, cause);
	}
}
