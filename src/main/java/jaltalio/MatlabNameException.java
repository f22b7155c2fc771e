/*
 * Checked exception carrying a name, exposed by getName; its message stays null.
 */
package jaltalio;

public class MatlabNameException extends MatlabBaseException {
    private final String name;

    public MatlabNameException(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }
}
