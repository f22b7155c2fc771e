/*
 * Releases the owner's COM dispatch on the dispatch thread and returns null. If no dispatch exists
 * yet, getDispatch creates one just to release it.
 */
package jaltalio;

import com.jacob.com.Variant;

import java.util.concurrent.Callable;

class ReleaseCallable implements Callable {
    final DispatchHolder owner;

    ReleaseCallable(DispatchHolder owner) {
        this.owner = owner;
    }

    public Variant releaseDispatch() {
        owner.getDispatch().safeRelease();
        return null;
    }

    @Override
    public Object call() {
        return releaseDispatch();
    }
}
