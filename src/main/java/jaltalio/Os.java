package jaltalio;

import java.util.Locale;

public enum Os {

    LINUX("Linux"),
    MACOSX("Mac OS X"),
    WINDOWS("Windows");


    private final String displayName;

    Os(String displayName) {
        this.displayName = displayName;
    }


    /**
     * Returns the operating system display name.
     * @return American English name
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the current operating system.
     * @return detected value or {@code null} if the operating system is
     * unrecognized
     */
    public static Os detect() {
        // Locale.ENGLISH keeps lowercasing stable under locales such as Turkish. A missing os.name
        // property throws NullPointerException.
        String current = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
        if (current.startsWith("windows")) {
            return WINDOWS;
        }
        if (current.startsWith("linux")) {
            return LINUX;
        }
        // Matched exactly, unlike the prefix matches above.
        if (current.equals("mac os x")) {
            return MACOSX;
        }
        return null;
    }
}
