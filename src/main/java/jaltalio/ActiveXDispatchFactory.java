/*
 * Supplies a new JACOB ActiveXComponent, built from the stored ProgID's string form, on each
 * getDispatch call.
 */
package jaltalio;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;

class ActiveXDispatchFactory implements DispatchSource {
    private final MatlabProgId progId;

    public ActiveXDispatchFactory(MatlabProgId progId) {
        this.progId = progId;
    }

    @Override
    public Dispatch getDispatch() {
        return new ActiveXComponent(progId.toProgIdString());
    }
}
