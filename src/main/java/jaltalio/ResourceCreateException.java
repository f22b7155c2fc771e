package jaltalio;

import java.io.File;
import java.io.IOException;

/**
 * The resources directory of a report could not be created.
 */
public class ResourceCreateException extends IOException {
    public ResourceCreateException(File dir) {
        // The message holds the absolute path of the directory that could not be made.
        super("Could not create the report resources directory: " + dir.getAbsolutePath());
    }
}
