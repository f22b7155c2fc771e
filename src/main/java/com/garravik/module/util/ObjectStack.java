package com.garravik.module.util;

import java.util.ArrayList;

/**
 * A last-in first-out stack of objects.
 */
public class ObjectStack {

	private final ArrayList items = new ArrayList();

	public void push(Object item) {
		items.add(item);
	}

	/**
	 * @throws java.util.EmptyStackException when the stack is empty
	 */
	public Object pop() {
		if (items.isEmpty()) {
			throw new java.util.EmptyStackException();
		}
		// Removing the last element leaves the others in place; pop costs constant time.
		return items.remove(items.size() - 1);
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public int size() {
		return items.size();
	}
}
