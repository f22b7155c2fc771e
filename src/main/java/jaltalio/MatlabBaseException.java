package jaltalio;

/**
 * Base class for checked exceptions thrown by this library.
 */
public class MatlabBaseException extends Exception {

    /**
     * Subclasses that pass nothing to super end up with a null message unless they override
     * getMessage.
     */
    public MatlabBaseException() {
    }

    public MatlabBaseException(String message) {
        super(message);
    }

    public MatlabBaseException(Throwable cause) {
        super(cause);
    }

    public MatlabBaseException(String message, Throwable cause) {
        super(message, cause);
    }

}
