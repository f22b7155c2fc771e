package jaltalio;

/**
 * Indicates that a MATLAB command or script failed due to an error.
 */
public class MatlabErrorException extends MatlabCommandException {

    private String errorDetail;

    public MatlabErrorException(String command, String details, String errorDetail) {
        super(command, details);
        // Null is allowed; getMessage then adds no ERROR part.
        this.errorDetail = errorDetail;
    }


    @Override
    public String getMessage() {
        // Example: "MATLAB cmd: x ==> d  [ERROR: e]".
        StringBuilder sb = new StringBuilder(super.getMessage());
        if (errorDetail != null) {
            sb.append("  [ERROR: ").append(errorDetail).append(']');
        }
        return sb.toString();
    }

}
