/*
 * Collects start-up settings (arguments, window visibility, debug) and then connects to an engine
 * in a given mode, chosen either by install path or by version.
 */
package jaltalio;

import java.nio.file.Path;
import java.util.List;

public interface EngineFactory {
    void setArgs(List args);

    void setShowWindow(boolean showWindow);

    void setDebug(boolean debug);

    EngineConnection connect(Path path, EngineMode mode);

    EngineConnection connect(MatlabVersion version, EngineMode mode);

    /**
     * Each call returns a new DefaultEngineFactory.
     */
    static EngineFactory create() {
        return new DefaultEngineFactory();
    }
}
