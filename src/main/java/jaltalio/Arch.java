package jaltalio;

public enum Arch {

    /**
     * Both "x86" and "i386" from os.arch map here.
     */
    X86("x86"),
    AMD64("amd64");



    /**
     * Returns the value of the "os.arch" system property.
     * @return value such as "amd64" or {@code null} if the system property is
     * not defined
     */
    public static String currentArchName() {
        return System.getProperty("os.arch");
    }

    /**
     * Detects the current architecture.
     * @return detected value or {@code null} if the system architecture
     * cannot be detected
     */
    public static Arch detect() {
        String current = currentArchName();
        // A switch on a null String throws NullPointerException, so a missing os.arch property
        // fails here instead of returning null.
        switch (current) {
            case "x86":
            case "i386":
                return X86;
            case "amd64":
                return AMD64;
        }
        // Unrecognised architectures give null, and platformFolderName rejects a null.
        return null;
    }

    private final String archName;

    private Arch(String archName) {
        this.archName = archName;
    }

    public String getArchName() {
        return archName;
    }
}
