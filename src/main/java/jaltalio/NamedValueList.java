/*
 * Keeps NamedValue items in an ArrayList and uses a dirty flag to record additions since the last
 * name sort, so getSortedItems sorts only when needed. find and getValueByName scan in list order
 * and use the first name match. removeByName records what it removes in a lazily created map keyed
 * by name, while removeAllByName records nothing. getItems and getSortedItems return unmodifiable
 * views of the live list, whereas getSortedCopy sorts a separate copy by rank.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NamedValueList implements Iterable {
    private List items;
    /**
     * Set by add, and by addAll when the collection is non-empty; only sort clears it.
     */
    private boolean dirty = false;
    /**
     * Created on the first successful removeByName. A later removal under the same name replaces
     * the earlier entry.
     */
    private Map removed;

    public NamedValueList() {
        this.items = new ArrayList();
    }

    public NamedValueList(Collection collection) {
        this.items = new ArrayList(collection);
        sort();
    }

    private void sort() {
        Collections.sort(items, NameComparator.getInstance());
        dirty = false;
    }

    public void add(NamedValue namedValue) {
        items.add(namedValue);
        dirty = true;
    }

    public void addAll(Collection collection) {
        items.addAll(collection);
        // An empty addAll leaves a sorted list marked clean.
        if (!collection.isEmpty()) {
            dirty = true;
        }
    }

    public NamedValue find(String name) {
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            NamedValue namedValue = (NamedValue) iter.next();
            if (namedValue.getName().equals(name)) {
                return namedValue;
            }
        }
        return null;
    }

    public String getValueByName(String name) {
        NamedValue var = find(name);
        if (var != null) {
            return var.getValue().asString();
        } else {
            return null;
        }
    }

    // Removes the first item with the given name and remembers it; null if none.
    public NamedValue removeByName(String name) {
        // Returns at the first match, so later items with the same name stay in the list.
        NamedValue removedItem = null;
        for (int i = 0; i < items.size(); ++i) {
            if (((NamedValue) items.get(i)).getName().equals(name)) {
                removedItem = (NamedValue) items.get(i);
                items.remove(i);
                if (removed == null) {
                    removed = new HashMap();
                }

                removed.put(removedItem.getName(), removedItem);
                return removedItem;
            }
        }
        return removedItem;
    }

    public void removeAllByName(String name) {
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            NamedValue var = (NamedValue) iter.next();
            if (var.getName().equals(name)) {
                iter.remove();
            }
        }
    }

    public int size() {
        return items.size();
    }

    public List getItems() {
        return Collections.unmodifiableList(items);
    }

    // sort list before returning if dirty
    public List getSortedItems() {
        sortIfDirty();
        return Collections.unmodifiableList(items);
    }

	/**
	 * Orders by rank only, unlike getSortedItems, which orders by name and then rank. It also
	 * leaves items and dirty untouched.
	 */
	public List getSortedCopy() {
		List copy = new ArrayList(items);
		Collections.sort(copy,Rankable.COMPARATOR);
		return Collections.unmodifiableList(copy);
	}

    @Override
    public Iterator iterator() {
        return items.iterator();
    }

    @Override
    public String toString() {
        return items.toString();
    }

    public Set getNames() {
        Set result = new HashSet(items.size());
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            NamedValue var = (NamedValue) iter.next();
            result.add(var.getName());
        }
        return result;
    }

    private void sortIfDirty() {
        if (dirty) {
            sort();
        }
    }

    /**
     * Every empty() call returns this same instance.
     */
    public static final NamedValueList EMPTY = new NamedValueList(Collections.emptyList());

    public static final NamedValueList empty() {
        return EMPTY;
    }
}
