package jaltalio;

/**
 * Gets the current platform and its description.
 */
public final class Platform {


    /**
     * Windows 6.0 is the lowest OS version isWindowsSupported accepts.
     */
    private static final MatlabVersion MIN_OS_VERSION = new MatlabVersion(6, 0);

    /**
     * Returns the detected current platform (operating system and architecture).
     * @return current platform value
     */
    public static final Platform current() {
        // Detected once, when PlatformHolder is first loaded, and shared from then on.
        return PlatformHolder.CURRENT;
    }

    /**
     * Detects whether the runtime operating system is Linux.
     * @return {@code true} if the current operating system is Linux
     */
    public static boolean isLinux() {
        return current().getOs() == Os.LINUX;
    }

    /**
     * Detects whether the runtime operating system is Windows.
     * @return {@code true} if the current operating system is Windows
     */
    public static boolean isWindows() {
        return current().getOs() == Os.WINDOWS;
    }

    /**
     * Detects whether the runtime is running on Windows 6.0 or later.
     * @return {@code true} if the current operating system is Windows 6.0 or
     * later
     */
    public static boolean isWindowsSupported() {
        Platform current = current();
        // osVersion can be null when os.version is unset. Whether compareTo accepts a null field
        // depends on MatlabVersion.
        return current.os == Os.WINDOWS && current.osVersion.compareTo(MIN_OS_VERSION) >= 0;
    }

    private final Os os;
    private final Arch arch;
    private final MatlabVersion osVersion;

    /**
     * Any field may be null when detection fails; toString and platformFolderName handle that
     * case.
     */
    public Platform(Os os, Arch arch, MatlabVersion osVersion) {
        this.os = os;
        this.arch = arch;
        this.osVersion = osVersion;
    }


    public Os getOs() {
        return os;
    }


    public Arch getArch() {
        return arch;
    }


    @Override
    public String toString() {
        // Example: "Linux 5.4 (amd64)"; the parts for unknown fields are left out.
        StringBuilder sb = new StringBuilder();
        if (os != null) {
            sb.append(os.getDisplayName());
        } else {
            sb.append("Unknown");
        }
        if (osVersion != null) {
            sb.append(' ');
            sb.append(osVersion);
        }
        if (arch != null) {
            sb.append(" (");
            sb.append(arch.getArchName());
            sb.append(')');
        }
        return sb.toString();
    }


    /**
     * Returns the operating system version.
     * @return parsed version value or {@code null} if the version cannot be
     * determined
     */
    static MatlabVersion readOsVersion() {
        String version = System.getProperty("os.version");
        // Null when the property is missing; parse failures are left to MatlabVersion.parse.
        return version == null ? null : MatlabVersion.parse(version);
    }

}
