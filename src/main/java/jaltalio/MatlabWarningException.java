/*
 * Warning form of the command exception; its message appends a bracketed warning detail to the
 * base command text.
 */
package jaltalio;

/**
 * Indicates that a MATLAB command or script generated a warning.
 */
public class MatlabWarningException extends MatlabCommandException {

    private String warningDetail;

    public MatlabWarningException(String command, String details, String warningDetail) {
        super(command, details);
        this.warningDetail = warningDetail;
    }


    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder(super.getMessage());
        // With details "d" and warning detail "w", the message reads "MATLAB cmd: x ==> d
        // [WARNING: w]".
        if (warningDetail != null) {
            sb.append("  [WARNING: ").append(warningDetail).append(']');
        }
        return sb.toString();
    }

}
