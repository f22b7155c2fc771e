package jaltalio;

/**
 * Formats reader messages with the place in the model file they refer to.
 */
public final class ParseMessages {
    private ParseMessages() {
    }

    public static String format(int line, int tab, String message) {
        // The value passed as tab is reported as the column.
        return "Line " + line + ", column " + tab + ": " + message;
    }
}
