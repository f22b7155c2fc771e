package jaltalio;

/**
 * Indicates that something went wrong when attempting to execute a MATLAB
 * command.
 */
public class MatlabCommandFailure extends MatlabCommandException {

    /**
     * For failures to run a command, as opposed to errors MATLAB reports.
     */
    public MatlabCommandFailure(String command, String details) {
        super(command, details);
    }
}
