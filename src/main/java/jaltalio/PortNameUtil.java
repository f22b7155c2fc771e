package jaltalio;

/**
 * Brings the text of a port specification table to one line separator, so that rows split on
 * '\n'.
 */
public final class PortNameUtil {
    private PortNameUtil() {
    }

    public static String normalize(String text) {
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }
}
