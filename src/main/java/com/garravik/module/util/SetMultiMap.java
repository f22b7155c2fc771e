package com.garravik.module.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map<K,Set<V>>.
 *
 */

public class SetMultiMap extends AbstractMultiMap implements SetMultiMapApi {
	
	/**
	 * Sizing for the outer map; the next pair sizes each value set.
	 */
	private int mapCapacity = 16;
	private float mapLoadFactor = 0.75f;
	
	private int capacity = 16;
	private float loadFactor = 0.75f;

	/**
	 * Create a SetMultiMap.
	 */
	public SetMultiMap() {
		super();
		reset();
	}

	@Override
	protected Map createMap() {
		return new HashMap(mapCapacity,mapLoadFactor);
	}

	/**
	 * Create a Set for internal use.
	 */
	protected Set createSet() {
		return new HashSet(capacity,loadFactor);
	}

	/**
	 * Add all Sets of 'setMultiMap' to this SetMultiMap. A key may
	 * already be present in this SetMultiMap, in that case the Set of the
	 * key present in this will be extended with the Set from 'setMultiMap'
	 */
	public void putAll(SetMultiMapApi setMultiMap) {

		Set keys = setMultiMap.keySet();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			Object key = it.next();
			Set beingAdded = setMultiMap.getSet(key);
			// The incoming set is merged into this map's own set, so equal values collapse.
			putAll(key, beingAdded);
		}

	}

	@Override
	public Set getSet(Object key) {
		return (Set) getValues(key);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof SetMultiMap) {
			SetMultiMap otherMultiMap = (SetMultiMap) o;
			// Compares only the keys and their sets; hashCode is not overridden, so it does not
			// match equals.
			return map.equals(otherMultiMap.map);
		} else if (o instanceof SetMultiMapApi) {
			/*
			 * Broken but hopefully no one does map1.equals(map2) where one
			 * is a SetMultiMap and the other is a different SetMultiMapApi
			 * implementer.
			 */
			return false;
		} else {
			return false;
		}
	}

	@Override
	public Object clone() {
		// A shallow copy with the default sizing, not this map's sizing.
		SetMultiMap copy = new SetMultiMap();

		copy.putAll(this);
		return copy;

	}

	@Override
	public String toString() {
		return map.toString();
	}

	@Override
	protected Collection createCollection() {
		return createSet();
	}

}
