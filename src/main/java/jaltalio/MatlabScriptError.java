package jaltalio;

/**
 * Indicates that a MATLAB command or script failed due to an error.
 */
public class MatlabScriptError extends MatlabErrorException {

    /**
     * Adds nothing to MatlabErrorException; it exists only as a distinct type to catch.
     */
    public MatlabScriptError(String command, String details, String errorDetail) {
        super(command, details, errorDetail);
    }
}
