/*
 * Cursor over one component of a Cartesian product. It keeps the live iterator, the last element
 * taken, and whether one was taken since the last reset, which lets computePending tell an empty
 * component from an exhausted one.
 */
package jaltalio;

import java.util.Iterator;

class ComponentIterator {
    final Iterable source;
    private Iterator iterator;
    Object current;
    boolean hasCurrent;

    public ComponentIterator(Iterable source) {
        this.source = source;
        this.reset();
    }

    final boolean hasNext() {
        return this.iterator.hasNext();
    }

    final Object advance() {
        this.current = this.iterator.next();
        this.hasCurrent = true;
        return this.current;
    }

    final void reset() {
        this.iterator = this.source.iterator();
        this.current = null;
        this.hasCurrent = false;
    }
}
