/*
 * Opens a MATLAB engine over COM. connect checks the ProgID and platform and rejects version 7.3,
 * found either in the ProgID or through the registry CurVer value. It then builds the connection,
 * whose constructor starts a dedicated DispatchThread; the DispatchHolder on that thread creates
 * the ActiveX component on first use. Statements run through a NativeComSession that invokes
 * Execute on that holder. After construction, verifyConnection runs test statements. close sends
 * Quit, releases the dispatch and disposes the thread, and does nothing once the release has
 * succeeded.
 */
package jaltalio;

import org.apache.log4j.Logger;

/**
 * Native COM connection to MATLAB.  This class allows for connection, execution,
 * and disconnection with MATLAB through a COM dispatch on a dedicated thread.
 */
public class NativeComConnection implements EngineHandle {
    /**
     * Package-visible so NativeComSession logs through the same logger.
     */
    final static Logger logger = Logger.getLogger(NativeComConnection.class);

    private static final MatlabVersion UNSUPPORTED_VERSION = new MatlabVersion(7, 3);

    /**
     * Sends every statement through this connection's dispatchHolder; its terminate is what sends
     * Quit during close.
     */
    private final NativeComSession statementExecutor = new NativeComSession(this);
    private final MatlabProgId progId;
    private final DispatchThread dispatchThread;
    /**
     * Package-visible so NativeComSession can invoke COM methods on it.
     */
    final DispatchHolder dispatchHolder;

    /**
     * Opens a COM connection to the given ProgID and checks it works; other checked failures
     * than EngineException propagate undeclared.
     */
    public static NativeComConnection connect(MatlabProgId progId) throws EngineException {
        try {
            if (progId == null) {
                throw new EngineException("Native Com Connection requires a non-null ProgID");
            }

            if (!Platform.isWindows()) {
                throw new EngineException("COM connection type requires Windows");
            }

            // check specific behavior by version, as some features aren't supported
            MatlabVersion version = guessVersion(progId);
            // A version that cannot be guessed only logs a warning and connecting continues. A 7.3
            // version fails here, before any thread is started.
            if (version == null) {
                logger.warn("Unable to guess MATLAB version from progID: " + progId);
            } else if (UNSUPPORTED_VERSION.equals(version)) {
                throw new EngineException(
                        "Native COM connection method cannot be used with MATLAB 7.3 (R2006b) due " +
                                "to known compatibility issues");
            }

            // Does its own registry lookup and throws EngineException for 7.3. Reaching this line
            // means guessVersion did not already reject the ProgID.
            checkVersionSupported(progId);

            logger.info("Attempting to connect to MATLAB using progID '" + progId.toProgIdString() + "'");
            // The constructor starts the dispatch thread, so any failure from here on must close
            // the connection to stop that thread.
            NativeComConnection connection = new NativeComConnection(progId);
            try {
                connection.verifyConnection();
            } catch (Throwable e) {
                // If verifyConnection already closed the connection and its release succeeded,
                // this close finds the dispatch released and does nothing.
                connection.close();
                throw e;
            }
            return connection;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Uses the ProgID's own version or, when it has none, the version of the registry CurVer
     * string parsed as a ProgID. It throws EngineException for 7.3. A ComException from the lookup
     * is logged and the version is treated as unknown.
     */
    private static void checkVersionSupported(MatlabProgId progId) {
        try {
            MatlabVersion version = progId.getVersion();
            // optimistically assume this is specific, if no version
            // is known, assume it's not R2006b.  Otherwise check
            // by looking to see if it expands to R2006b (CurVer)
            if (version == null) {
                try {
                    RegistryMatlabLocator locator = RegistryMatlabLocator.getInstance();
                    ProgIdInfo prog = locator.lookupProgId(progId);
                    String name = (prog == null) ? null : prog.getCurVer();
                    if (name != null) {
                        MatlabProgId id = MatlabProgId.parse(name);
                        if (id != null) {
                            version = id.getVersion();
                        }
                    }
                } catch (ComException e) {
                    // eat it
                    logger.warn("Generic progID doesn't have a CurVer value: " + progId);
                }
            }

            // if version matches r2006b, then throw
            if (version == null) {
                logger.warn("Unable to predict MATLAB version from progID, assuming it's not R2006b: "
                        + progId);
            } else if (version.equals(new MatlabVersion(7, 3))) {
                throw new EngineException(
                        "Native COM connection method cannot be used with MATLAB 7.3 (R2006b) due " +
                                "to known compatibility issues");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the ProgID's own version, or else the version parsed from its registry CurVer value.
     * It returns null when there is no CurVer, when the CurVer does not parse, or when the lookup
     * throws ComException.
     */
    private static MatlabVersion guessVersion(MatlabProgId progId) {
        // if it's versioned, return it's version
        if (progId.getVersion() != null) {
            return progId.getVersion();
        }

        // otherwise parse the version of the progId's CurVer, if any
        try {
            RegistryMatlabLocator locator = RegistryMatlabLocator.getInstance();
            ProgIdInfo prog = locator.lookupProgId(progId);
            String name = (prog == null) ? null : prog.getCurVer();
            if (name == null) {
                return null;
            }
            MatlabProgId id = MatlabProgId.parse(name);
            if (id == null) {
                return null;
            }

            return id.getVersion();
        } catch (ComException e) {
            // eat it
            logger.warn("Generic progID doesn't have a CurVer value: " + progId);
            return null;
        }

    }

    /**
     * No COM component exists yet at this point; DispatchHolder creates it only when the first
     * queued call runs on the started thread.
     */
    private NativeComConnection(MatlabProgId progId) {
        this.progId = progId;
        this.dispatchThread = new DispatchThread();
        this.dispatchHolder = dispatchThread.createDispatch(new ActiveXDispatchFactory(progId));
        dispatchThread.start();
    }

    public MatlabProgId getProgId() {
        return progId;
    }

    @Override
    public MatlabSession getSession() {
        // Each call builds a new DefaultSession over this connection.
        return new DefaultSession(this);
    }

    @Override
    public EngineSession getEngine() {
        return statementExecutor;
    }

    @Override
    public void close() {
        // Once release has succeeded, later closes skip all work.
        if (!dispatchHolder.isReleased()) {
            try {
                // Quit must go before release, because after release getDispatch rejects every
                // further call. A failure here is logged, and release still runs in the finally
                // block.
                statementExecutor.terminate();
            } catch (EngineException e) {
                logger.warn("[Native Com] Exception while closing the connection", e);
            } finally {
                try {
                    dispatchHolder.release();
                } catch (Exception e) {
                    logger.warn("[Native Com] Exception while releasing dispatch stub resources",
                            e);
                }
            }

            // dispose(false) wakes an idle thread without interrupting a running task. It runs
            // even when terminate or release failed.
            dispatchThread.dispose(false);
        }
    }

    private void verifyConnection() throws EngineException {
        // Check that statements run and that the working directory
        // can be set to matlabroot
        try {
            // Only a ComExecutionException is turned into EngineException here after closing.
            // Other failures propagate to connect, which closes the connection itself.
            statementExecutor.evaluate("matlabroot", null);
        } catch (ComExecutionException e) {
            close();
            throw new EngineException("Test command execution failed for progID '"
                    + getProgId() + "'", e);
        }

        // Changes directory only when the current one differs from matlabroot. The check below
        // then reads back a logical and throws if it parses as false.
        statementExecutor.evaluate("if(~strcmp(cd,matlabroot)); cd(matlabroot), end", null);
        if (!ParseUtil.parseBoolean(statementExecutor.evaluateValue("logical(strcmp(cd,matlabroot))", null))) {
            throw new EngineException("cd(matlabroot) failed to update working directory");
        }
        // Only a versioned ProgID is checked. The reported version passes a prefix test, so a
        // longer string that begins with the requested version's text is accepted.
        if (progId.getVersion() != null) {
            try {
                String version = statementExecutor.evaluateValue("version", null).trim();
                if (version == null || !version.startsWith(progId.getVersion().toString())) {
                    throw new EngineException("Actual MATLAB version doesn't match requested version.  Requested: " + progId.getVersion() + "  Actual: " + version);
                }
            } catch (ComExecutionException e) {
                throw new EngineException("Unable to verify version for connection", e);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, is thrown unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
