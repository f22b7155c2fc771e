/*
 * Checked exception for keys that fail to parse, fail the checksum, or hit a cipher or reflection
 * error while decoding.
 */
package jaltalio;

public class KeyException extends Exception {
    public KeyException() {
        super();
    }

    public KeyException(String message) {
        super(message);
    }
}
