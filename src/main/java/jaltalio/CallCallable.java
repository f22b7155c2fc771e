/*
 * Wraps one named COM method and its arguments so the call can be queued and run on another
 * thread, where it goes through Dispatch.callN against the owner's dispatch.
 */
package jaltalio;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.util.concurrent.Callable;

class CallCallable implements Callable {
    final String methodName;
    final Object[] args;
    final DispatchHolder owner;

    CallCallable(DispatchHolder owner, String methodName, Object[] args) {
        this.owner = owner;
        this.methodName = methodName;
        this.args = args;
    }

    public Variant invoke() {
        return Dispatch.callN(owner.getDispatch(), methodName, args);
    }

    @Override
    public Object call() {
        return invoke();
    }
}
