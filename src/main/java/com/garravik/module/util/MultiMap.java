package com.garravik.module.util;

import java.util.Set;

/**
 * A Map from type K to Collections of type V.
 * 
 *
 */
public interface MultiMap {

	/**
	 * Implementations return a new map of the same kind with separate collections.
	 */
	public Object clone();

	public void put(Object key, Object value);

	public void remove(Object key);

	public Set keySet();
}
