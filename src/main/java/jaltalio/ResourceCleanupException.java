package jaltalio;

import java.io.File;
import java.io.IOException;

/**
 * The stale resources directory of a report could not be deleted.
 */
public class ResourceCleanupException extends IOException {
    public ResourceCleanupException(File dir) {
        // The message holds the absolute path, so the log names the directory.
        super("Could not delete the report resources directory: " + dir.getAbsolutePath());
    }
}
