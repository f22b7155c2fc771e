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

    private static final SessionHolder INSTANCE = new SessionHolder();

    /**
     * The inputs of the comparison this session works on, for the MATLAB jobs of its reports.
     */
    private ScreenshotInputs inputs;

    public static SessionHolder getInstance() {
        return INSTANCE;
    }

    public ScreenshotInputs getInputs() {
        return inputs;
    }

    public void setInputs(ScreenshotInputs inputs) {
        this.inputs = inputs;
    }
}
