package jaltalio;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Confines one COM dispatch to a DispatchThread; callers on any thread submit work and block for
 * its result.
 */
public class DispatchHolder {
    private final DispatchThread thread;
    private final DispatchSource factory;
    private volatile Dispatch dispatch = null;
    private volatile boolean released = false;

    /**
     * Fair so waiting callers are served in arrival order.
     */
    private final ReentrantLock lock = new ReentrantLock(true /*fair*/);

    /**
     * @param factory the method used to acquire a new native dispatch stub
     */
    public DispatchHolder(DispatchThread thread, DispatchSource factory) {
        if (thread == null)
            throw new NullPointerException("thread cannot be null");
        if (factory == null)
            throw new NullPointerException("constructor cannot be null");

        this.thread = thread;
        this.factory = factory;
    }

    /**
     * Invokes a named method in the specified Dispatch, returning a Variant
     * object corresponding to the result of the method.
     *
     * @param name the name of the COM method to invoke
     * @param args the arguments to pass to the method
     * @return the Variant returned by the method
     */
    public Variant invoke(String name, Object... args)
            throws InterruptedException, ExecutionException {

        // Blocks until the dispatch thread has run the call.
        return getResult(submit(new CallCallable(this, name, args)));
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * Releases underlying native resources.
     */
    public void release()
            throws InterruptedException, ExecutionException {

        ReleaseCallable r = new ReleaseCallable(this);

        // Held across the release so no other submission slips in between releasing and marking
        // released.
        lockInterruptibly();
        try {
            getResult(submit(r));
            released = true;
        } finally {
            unlock();
        }
    }

    /**
     * Acquires the lock that guards submissions to the dispatch thread.
     *
     * @throws InterruptedException
     * @see jaltalio.DispatchHolder#unlock
     */
    public void lockInterruptibly() throws InterruptedException {
        // Reentrant: submit takes the same lock again, so a holder can still submit while holding
        // it.
        lock.lockInterruptibly();
    }

    /**
     * Unlocks access to native resources.
     *
     * @see jaltalio.DispatchHolder#lockInterruptibly
     */
    public void unlock() {
        lock.unlock();
    }

    private FutureTask submit(Callable callable)
            throws InterruptedException, ExecutionException {

        // A disposed thread throws EngineStateException, which is wrapped as an
        // ExecutionException.
        lock.lockInterruptibly();
        try {
            return thread.submit(callable);
        } catch (EngineStateException z) {
            throw new ExecutionException(z);
        } finally {
            lock.unlock();
        }
    }

    private Variant getResult(FutureTask future)
            throws InterruptedException, ExecutionException {

        try {
            return (Variant) future.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // Runtime causes are rethrown directly so callers see the original exception type.
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw e; // Arbitrary throwable: unchecked or ExecutionException
        }
    }

    /**
     * Called on the dispatch thread; creates the dispatch on first use.
     *
     * @return the contained dispatch object
     */
    final Dispatch getDispatch() {
        try {
            // Any call after release fails here on the dispatch thread.
            if (released) throw new EngineStateException("Dispatch is released");
            if (dispatch == null) {
                // Created lazily on the dispatch thread, so the native object belongs to that
                // thread's apartment.
                dispatch = factory.getDispatch();
                if (dispatch == null)
                    throw new NullPointerException("constructed dispatch cannot be null");
            }
            return dispatch;
        } catch (Throwable t) {
            // Lets checked failures from the factory pass through Callable code that declares
            // none.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
} // class DispatchHolder
