package jaltalio;

import java.io.File;

/**
 * Indicates that the file is not a valid MATLAB installation.
 */
public class MatlabPathException extends MatlabBaseException {

    private final File file;

    /**
     * Keeps the rejected file for callers to inspect.
     */
    public MatlabPathException(File file, String message) {
        super(message);
        this.file = file;
    }


    public File getFile() {
        return file;
    }
}
