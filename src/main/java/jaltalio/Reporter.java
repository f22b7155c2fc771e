package jaltalio;

import org.slf4j.Logger;

/**
 * Logs model content that the reader did not expect, with the sections and labels involved.
 */
public final class Reporter {
    private static final Reporter INSTANCE = new Reporter();

    private Reporter() {
    }

    public static Reporter getInstance() {
        return INSTANCE;
    }

    public void report(String hereSection, String thereSection, String hereLabel, String thereLabel, String message, Logger logger) {
        // The message comes first, then the there-section and label, then the here-section and
        // label: "msg: Line 'a' in System 'b'".
        logger.warn(message + ": " + thereSection + " '" + thereLabel + "' in " + hereSection + " '" + hereLabel + "'");
    }
}
