/*
 * Keeps the items of a bracketed list as strings and renders them back in bracket form; getName,
 * getPath and toString all return that same form.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A list of values. i.e. [9 -12.112 25]
 */
public class ValueList implements ElementSource {

	List items = new ArrayList();

	public ValueList(String... strings) {
		// The strings are copied into this object's list, so add never touches the caller's array.
		this.items.addAll(Arrays.asList(strings));
	}

	@Override
	public boolean hasFlag(int flag) {
		return false;
	}

	@Override
	public String getName() {
		StringBuilder b = new StringBuilder();
		b.append('[');
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			String s = (String) iterator.next();
			b.append(s);
			b.append(' ');
		}
		// Replaces the trailing space with ']', so items 1 and 2 give "[1 2]"; with no items the
		// '[' itself is replaced and the result is "]".
		b.replace(b.length() - 1, b.length(), "]"); //$NON-NLS-1$
		return b.toString();
	}

	@Override
	public String getPath() {
		return getName();
	}

	@Override
	public String toString() {
		return getName();
	}

	public void add(String string) {
		items.add(string);
	}

	public List getItems() {
		return items;
	}
}
