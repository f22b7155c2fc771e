package jaltalio;

import java.io.File;

/**
 * Checked exception associated with a {@code File}.
 */
public class MatlabFileException extends MatlabBaseException {


    /**
     * The original file.
     */
    private File file;

    /**
     * @return the file associated with this exception
     */
    public File getFile() {
        // Nothing in this class assigns file, so this returns null.
        return file;
    }
}
