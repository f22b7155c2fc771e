package jaltalio;

/**
 * ResultFormatException is thrown when a Matlab expression does not return
 * the result expected.  For example, if an expression is expected to return a
 * boolean but does not.
 */
@SuppressWarnings("serial")
public final class ResultFormatException extends MatlabBaseException {

    /**
     * Creates a new instance of <code>ResultFormatException</code> without detail message.
     */
    public ResultFormatException() {
    }


    /**
     * Constructs an instance of <code>ResultFormatException</code> with the specified detail message
     * and exception
     *
     * @param message human-readable description of the exception
     * @param e       underlying exception
     */
    public ResultFormatException(String message, Throwable e) {
        // The cause is kept, so the parse failure behind the exception stays reachable through
        // getCause.
        super(message, e);
    }


	/**
	 * Constructs an instance of <code>ResultFormatException</code> with the
	 * specified detail message.
	 * 
	 * @param string
	 *            a description of what the exception is
	 */
	public ResultFormatException(final String string) {
		super(string);
	}
}
