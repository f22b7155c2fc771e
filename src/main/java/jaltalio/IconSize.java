package jaltalio;

/**
 * Enum for use when running the TagIcon painter.
 */
public enum IconSize {
    /**
     * Pixel sizes passed to the TagIcon painter for the small and large icon files.
     */
    SMALL(100),
    LARGE(300);
    int pixelSize;
    IconSize(int pixelSize) {
        this.pixelSize = pixelSize;
    }
}
