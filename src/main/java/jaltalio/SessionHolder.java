package jaltalio;

import com.garravik.module.matlab.internal.connection.jmi.JmiConnection;

public class SessionHolder {
    /**
     * Never assigned in this class, so getSession returns null unless something else sets it.
     */
    private static ResourceLocator session = null;

    public SessionHolder() {
    }

    public static ResourceLocator getSession() {
        return session;
    }

    public static EngineConnection getHandle(int handle) throws EngineException {
        // Opens a new connection on every call.
        return JmiConnection.open(handle);
    }
}
