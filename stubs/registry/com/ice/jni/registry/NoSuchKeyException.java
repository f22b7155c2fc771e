package com.ice.jni.registry;

/**
 * Stand-in replacement for the ICE JNI Registry library's exception for a missing key.
 */
public class NoSuchKeyException extends RegistryException {

	public NoSuchKeyException(String message) {
		super(message);
	}
}
