/*
 * Checked exception that keeps a text value in a field; its message stays null.
 */
package jaltalio;

public class MatlabValueException extends MatlabBaseException {

    private final String text;

    public MatlabValueException(String text) {
        this.text = text;
    }
}
