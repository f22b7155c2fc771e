/*
 * Walks every combination of the given iterables, taking one element from each, with the last
 * iterable varying fastest. Each component gets a ComponentIterator. computePending advances these
 * cursors and copies their current elements into a TupleImpl keyed by source iterable. The next
 * tuple is always held one step ahead in pending. Example: [a,b] and [1,2] yield (a,1), (a,2),
 * (b,1), (b,2). No iterables at all, or any empty one, yields nothing.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class CartesianIterator implements Iterator {
    private final List inputs = new ArrayList();
    private final LinkedList states = new LinkedList();
    /**
     * Tuple to hand out next, or null once the product is exhausted, which is all hasNext checks.
     */
    private Tuple pending;

    public CartesianIterator(List iterables) {
        this.inputs.addAll(iterables);
        Iterator iterator = iterables.iterator();

        while(iterator.hasNext()) {
            Iterable iterable = (Iterable)iterator.next();
            ComponentIterator cState = new ComponentIterator(iterable);
            this.states.add(cState);
        }

        // Computes the first tuple here so hasNext is right before any call to next.
        this.pending = this.computePending();
    }

    public boolean hasNext() {
        return this.pending != null;
    }

    public Tuple nextTuple() {
        if (this.hasNext()) {
            Tuple result = this.pending;
            this.pending = this.computePending();
            return result;
        } else {
            throw new NoSuchElementException();
        }
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    // Advances the last component like an odometer; exhausted components restart and carry to the one before
    private Tuple computePending() {
        Iterator descendingIterator = this.states.descendingIterator();

        while(descendingIterator.hasNext()) {
            ComponentIterator state = (ComponentIterator)descendingIterator.next();
            if (!state.hasNext()) {
                // A component with no current element has never yielded one, so it is empty and so
                // is the whole product.
                if (!state.hasCurrent) {
                    return null;
                }

                state.reset();
                state.advance();
            } else {
                state.advance();

                // Earlier components lack a current element only on the first call; here they take
                // their first one, and an empty one ends the product.
                while(descendingIterator.hasNext()) {
                    ComponentIterator trailing = (ComponentIterator)descendingIterator.next();
                    if (!trailing.hasCurrent) {
                        if (!trailing.hasNext()) {
                            return null;
                        }

                        trailing.advance();
                    }
                }

                TupleImpl provided = new TupleImpl(this);
                Iterator stateIterator = this.states.iterator();

                while(stateIterator.hasNext()) {
                    ComponentIterator cState = (ComponentIterator)stateIterator.next();
                    this.recordComponent(provided, cState);
                }

                return provided;
            }
        }

        // Reached when the first component wrapped too, e.g. right after (b,2) in the two-by-two
        // example.
        return null;
    }

    private void recordComponent(TupleImpl provided, ComponentIterator componentState) {
        provided.put(componentState.source, componentState.current);
    }

    public Object next() {
        return this.nextTuple();
    }
}
