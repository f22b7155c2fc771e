package com.garravik.module.util;

import java.util.Set;

/**
 * A MultiMap whose values per key form a Set.
 */
public interface SetMultiMapApi extends MultiMap {

	/**
	 * Being a Set, the values under one key hold no two equal values.
	 */
	public Set getSet(Object key);
}
