package com.garravik.module.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Similar in spirit to <code>com.garravik.module.util.MultiMap</code>,
 * this class dispenses with MultiMap's robustness in keeping track of pairs
 * being removed from the map. It therefore only implements removal of <i>all
 * values associated with a single key</i>.
 *
 */
public abstract class AbstractMultiMap implements MultiMap, Serializable {

	// internal implementation
	protected Map map;

	/**
	 * Subclasses must call reset() before use, or map stays null.
	 */
	protected AbstractMultiMap() {
	}

	protected void reset() {
		map = createMap();
	}

	protected abstract Map createMap();


	protected abstract Collection createCollection();

	@Override
	public abstract Object clone();

	@Override
	public final void put(Object key, Object value) {
		// The stored collection is changed in place, so collections returned by getValues see
		// later puts.
		Collection listOrSet = getValues(key);
		
		if (listOrSet == null) {
			listOrSet = createCollection();
		}

		listOrSet.add(value);

		// Putting again is redundant when the key exists, but it stores the new collection when
		// the key is new.
		map.put(key, listOrSet);
	}

	/**
	 * This appends to the key's collection, so for a set duplicates merge and for a list they
	 * repeat.
	 */
	public final void putAll(Object key, Collection values) {

		Collection listOrSet = getValues(key);
		if (listOrSet == null) {
			listOrSet = createCollection();
		}

		listOrSet.addAll(values);
		map.put(key, listOrSet);

	}

	@Override
	public final void remove(Object key) {
		map.remove(key);
	}
	
	/**
	 * Returns null for an absent key, not an empty collection.
	 */
	public final Collection getValues(Object key) {
		return (Collection) map.get(key);
	}

	@Override
	public final Set keySet() {
		return map.keySet();
	}

}
