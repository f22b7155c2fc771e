/*
 * Thrown by KeyDecoder when the version decoded from a key differs from the layout's getVersion.
 */
package jaltalio;

public class KeyVersionException extends KeyException {
    public KeyVersionException() {
        super();
    }

    public KeyVersionException(String message) {
        super(message);
    }
}
