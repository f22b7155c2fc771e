/*
 * Tuple backed by an identity map from component iterable to element, so lookup needs the same
 * Iterable object, not an equal one. get throws IllegalArgumentException for a component that was
 * never stored but returns a stored null.
 */
package jaltalio;

import java.util.IdentityHashMap;

final class TupleImpl implements Tuple {
    private final IdentityHashMap values;
    final CartesianIterator owner;

    TupleImpl(CartesianIterator owner) {
        this.owner = owner;
        this.values = new IdentityHashMap();
    }

    public Object get(Iterable component) {
        if (this.values.containsKey(component)) {
            return this.values.get(component);
        } else {
            throw new IllegalArgumentException("Iterable component not represented within this CartesianIteration");
        }
    }

    final void put(Iterable component, Object value) {
        this.values.put(component, value);
    }
}
