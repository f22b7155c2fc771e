package com.garravik.module.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map<K,List<V>>.
 */

public class ListMultiMap extends AbstractMultiMap implements ListMultiMapApi {

	/**
	 * Create a ListMultiMap.
	 */
	public ListMultiMap() {
		// reset() creates the map; it must run before any put.
		super();
		reset();
	}

	@Override
	protected Map createMap() {
		return new HashMap();
	}

	/**
	 * Create a List for internal use.
	 */
	public ArrayList createList() {
		return new ArrayList();
	}

	/**
	 * Add all Lists of 'listMultiMap' to this ListMultiMap. A key may
	 * already be present in this ListMultiMap, in that case the List of the
	 * key present in this will be extended with the List from
	 * 'listMultiMap'
	 */
	public void putAll(ListMultiMapApi listMultiMap) {

		Set keys = listMultiMap.keySet();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			Object key = it.next();
			List beingAdded = listMultiMap.getList(key);
			// The incoming list is copied element by element into this map's own list, so the two
			// maps do not share lists.
			putAll(key, beingAdded);
		}

	}

	@Override
	public List getList(Object key) {
		return (List) getValues(key);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ListMultiMap) {
			ListMultiMap otherMultiMap = (ListMultiMap) o;
			// Equal when the keys and their lists (order included) are equal; hashCode is not
			// overridden, so it does not match equals.
			return map.equals(otherMultiMap.map);
		} else if (o instanceof ListMultiMapApi) {
			/*
			 * Broken but hopefully no one does map1.equals(map2) where one
			 * is a ListMultiMap and the other is a different ListMultiMapApi
			 * implementer.
			 */
			return false;
		} else {
			return false;
		}
	}

	@Override
	public Object clone() {
		// A shallow copy: new lists, but the same key and value objects.
		ListMultiMap copy = new ListMultiMap();

		copy.putAll(this);
		return copy;

	}

	@Override
	public Collection createCollection() {
		return this.createList();
	}

}
