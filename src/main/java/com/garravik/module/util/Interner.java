package com.garravik.module.util;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shares equal values: intern returns the instance seen first. Values that are no longer used
 * elsewhere are dropped.
 */
public class Interner {

	private final Map cache = new WeakHashMap();

	public synchronized Object intern(Object value) {
		// Keys are held weakly by the map and values weakly by the WeakReference, so an entry goes
		// once the value is unused elsewhere.
		WeakReference ref = (WeakReference) cache.get(value);
		Object shared = ref == null ? null : ref.get();
		// A cleared reference counts as absent; the new value takes its place.
		if (shared == null) {
			cache.put(value, new WeakReference(value));
			shared = value;
		}
		return shared;
	}
}
