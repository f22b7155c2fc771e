package com.ice.jni.registry;

/**
 * Stand-in replacement for the ICE JNI Registry library's exception for a missing value.
 */
public class NoSuchValueException extends RegistryException {

	public NoSuchValueException(String message) {
		super(message);
	}
}
