package jaltalio;

/**
 * Runtime exception used by this library.
 */
public class MatlabRuntimeException extends RuntimeException {

    /**
     * Constructor with the detail message.
     * @param message explanatory message
     */
    public MatlabRuntimeException(String message) {
        // Unchecked, unlike the MatlabBaseException family.
        super(message);
    }

}
