package com.garravik.module.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance of each distinct (equal) value.
 */
public class ObjectPool {

	/**
	 * Values are held strongly, so a pooled value stays as long as the pool does.
	 */
	private final Map pool = new HashMap();

	/**
	 * @return The pooled instance equal to the value; the value itself when it is new to the pool.
	 */
	public synchronized Object intern(Object value) {
		Object pooled = pool.get(value);
		if (pooled == null) {
			pool.put(value, value);
			pooled = value;
		}
		return pooled;
	}

	public synchronized int size() {
		return pool.size();
	}
}
