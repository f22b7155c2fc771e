/*
 * Handle to a running engine that exposes its session and can be closed.
 */
package jaltalio;

public interface EngineConnection {
    MatlabSession getSession();

    void close();
}
