package com.garravik.module.util;

import java.util.List;

/**
 * A MultiMap whose values per key form a List.
 */
public interface ListMultiMapApi extends MultiMap {

	/**
	 * Being a List, the values under one key keep their order and may repeat.
	 */
	public List getList(Object key);
}
