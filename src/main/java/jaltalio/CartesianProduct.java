/*
 * Collects non-null component iterables and hands out CartesianIterators over them. Each iterator
 * builds its cursors from the list when created, so components added later only affect iterators
 * made afterwards.
 */
package jaltalio;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CartesianProduct implements Iterable {
    private final LinkedList iterables = new LinkedList();

    public CartesianProduct() {
    }

    public Iterable addIterable(Iterable iterable) {
        if (iterable == null) {
            throw new IllegalArgumentException("Parameter 'iterable' cannot be null");
        } else {
            this.iterables.add(iterable);
            return iterable;
        }
    }

    public List getIterables() {
        return Collections.unmodifiableList(this.iterables);
    }

    public Iterator iterator() {
        return new CartesianIterator(this.getIterables());
    }
}
