package com.garravik.module.util;

/**
 * A value with its index in a list.
 */
public final class IndexedValue<T> {

	/**
	 * The fields are final, and the value is held as given, null included.
	 */
	public final int index;
	public final T value;

	public IndexedValue(int index, T value) {
		this.index = index;
		this.value = value;
	}
}
