package jaltalio;

import com.jacob.com.ComThread;

import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Single COM apartment thread that runs the calls of DispatchHolder
 * instances.  Handles thread initialization and disposal.
 */
public class DispatchThread extends Thread {

    // Thread lifecycle as follows:
    // initialize: constructor state=0 -> run() state=1 -> dispose() state=2
    //                                                      -> run() state=3
    private volatile int state = 0;
    /**
     * State only moves forward; setState ignores lower values.
     */
    private final ReentrantLock stateLock = new ReentrantLock();
    private final Condition stateChanged = stateLock.newCondition();

    private final LinkedList queue = new LinkedList();
    private final ReentrantLock queueLock = new ReentrantLock();
    private final Condition queueNotEmpty = queueLock.newCondition();

    private volatile FutureTask current = null;

    @Override
    public void run() {
        // Every COM call in this instance happens on this thread after single-threaded apartment
        // setup.
        ComThread.InitSTA();

        setState(1);

        for (; ;) {
            FutureTask f = null;
            try {
                // Checked before each task, so after dispose the loop stops without running more
                // queued work.
                if (state >= 2) break;
                f = dequeue();
                // Tasks cancelled while queued are skipped.
                if (f.isCancelled()) continue;
                current = f;
                f.run();
            } catch (InterruptedException e) {
                // re-check exit loop condition on interruption, only
                // internal call is from dispose()
                continue;
            } finally {
                current = null; // zero while between queue elements
            }
        }
        // Any work still queued is cancelled so its callers do not wait forever.
        cancelQueued();

        setState(3);
    }

    /**
     * Submits a Callable for evaluation on this thread.
     *
     * @param callable the object to evaluate
     * @return the result FutureTask
     */
    public FutureTask submit(Callable callable) throws EngineStateException {
        FutureTask f;
        stateLock.lock();
        try {
            // Checked under the state lock, so no task is queued once disposal has begun.
            if (state >= 2) {
                throw new EngineStateException(
                        "DispatchThread is disposed or being disposed");
            }
            f = new FutureTask(callable);
            enqueue(f);
        } finally {
            stateLock.unlock();
        }
        return f;
    }

    /**
     * Creates a DispatchHolder whose calls run on this thread.
     *
     * @param factory a source for the native component
     * @return the environment
     */
    public DispatchHolder createDispatch(DispatchSource factory) {
        return new DispatchHolder(this, factory);
    }

    /**
     * Signals thread termination.
     *
     * @param interrupt true if running task on thread should be interrupted
     */
    public void dispose(boolean interrupt) {
        setState(2);

        if (interrupt) {
            // Interrupting wakes a blocked dequeue and may also interrupt the running task.
            interrupt();
        } else {
            queueLock.lock();
            try {
                // Wakes a waiting dequeue without interrupting the current task.
                queueNotEmpty.signalAll();
            } finally {
                queueLock.unlock();
            }
        }
    }

    private void enqueue(FutureTask f) {
        queueLock.lock();
        try {
            queue.addLast(f);
            queueNotEmpty.signalAll();
        } finally {
            queueLock.unlock();
        }
    }

    private FutureTask dequeue() throws InterruptedException {
        FutureTask f;
        queueLock.lockInterruptibly();
        try {
            if (queue.isEmpty()) {
                if (state >= 2) {
                    throw new InterruptedException("dispose signaled");
                }
                queueNotEmpty.await();
                // A wake-up with nothing queued only comes from dispose, so it is treated as an
                // exit signal.
                if (queue.isEmpty()) {
                    throw new InterruptedException("dispose signaled");
                }
            }
            f = (FutureTask) queue.removeFirst();
        } finally {
            queueLock.unlock();
        }
        return f;
    }

    private void cancelQueued() {
        queueLock.lock();
        try {
            while (!queue.isEmpty()) {
                ((FutureTask) queue.removeFirst()).cancel(true);
            }
        } finally {
            queueLock.unlock();
        }
    }

    private void setState(int state) {
        stateLock.lock();
        try {
            // Keeps state monotonic so a late call cannot undo disposal.
            if (state > this.state) {
                this.state = state;
                stateChanged.signalAll();
            }
        } finally {
            stateLock.unlock();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Ensures the thread stops if it was never disposed explicitly.
        dispose(true);
        super.finalize();
    }

} // class DispatchThread
