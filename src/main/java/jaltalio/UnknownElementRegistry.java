/*
 * Holds every section path ever reported, process-wide, and logs a path only the first time; later
 * reports of it, from any line or logger, stay silent. record is synchronized, so two threads
 * can't both log the same path.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Logs each unknown section path of a model once.
 */
public final class UnknownElementRegistry {
    private static final UnknownElementRegistry INSTANCE = new UnknownElementRegistry();

    private final Set<String> seen = new HashSet<String>();

    private UnknownElementRegistry() {
    }

    public static UnknownElementRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String[] pathParts, int lineNumber, Logger log) {
        // Example: {"Model", "Foo"} becomes "Model/Foo". A null array joins to the empty path, so
        // all null reports log once together.
        String path = pathParts == null ? "" : String.join("/", pathParts);
        if (seen.add(path)) {
            log.info("Unknown section " + path + " (line " + lineNumber + ")");
        }
    }
}
