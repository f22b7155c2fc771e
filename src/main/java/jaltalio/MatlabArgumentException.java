/*
 * Checked exception that keeps a value in a field; its message stays null.
 */
package jaltalio;

public class MatlabArgumentException extends MatlabBaseException {

    private final String value;

    public MatlabArgumentException(String value) {
        this.value = value;
    }
}
