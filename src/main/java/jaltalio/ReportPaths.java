package jaltalio;

/**
 * Paths as the report shows them.
 */
public final class ReportPaths {
    private ReportPaths() {
    }

    /**
     * The block path for display, or null for none.
     */
    public static String toDisplayPath(String path) {
        // Null passes straight through, so callers need no check of their own.
        return path == null ? null : BlockUtil.getDisplayPath(path);
    }
}
