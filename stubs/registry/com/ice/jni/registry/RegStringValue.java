package com.ice.jni.registry;

/**
 * Stand-in replacement for the string value class of the ICE JNI Registry library.
 */
public class RegStringValue {

	private final String data;

	RegStringValue(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
