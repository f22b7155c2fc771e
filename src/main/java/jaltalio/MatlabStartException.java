/*
 * Checked exception built from a message alone, passed straight to the base class.
 */
package jaltalio;

public class MatlabStartException extends MatlabBaseException {

    public MatlabStartException(String message) {
        super(message);
    }
}
