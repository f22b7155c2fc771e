package jaltalio;

/**
 * Base class for exceptions that occur when executing MATLAB commands.
 */
public class MatlabCommandException extends MatlabBaseException {

    protected final String command;
    protected final String details;


    /**
     * command is required because getMessage always prints it; details may be null.
     */
    public MatlabCommandException(String command, String details) {
        if (command == null) {
            throw new IllegalArgumentException("command cannot be null");
        }
        this.command = command;
        this.details = details;
    }

    /**
     * The MATLAB command/script filepath that was evaluated.
     *
     * @return the command
     */
    public String getCommand() {
        return command;
    }

    /**
     * Details describing the warning or error.
     *
     * @return a message or {@code null}
     */
    public String getDetails() {
        return details;
    }

    @Override
    public String getMessage() {
        // Example: "MATLAB cmd: foo ==> bad input", with the arrow part left out when details is
        // null.
        StringBuilder sb = new StringBuilder("MATLAB cmd: ");
        sb.append(command);
        if (details != null) {
            sb.append(" ==> ").append(details);
        }
        return sb.toString();
    }
}
