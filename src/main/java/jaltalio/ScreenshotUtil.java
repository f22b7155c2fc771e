package jaltalio;

/**
 * Names of the screenshots of elements: a screenshot file name starts with the id of its element.
 */
public final class ScreenshotUtil {
    private ScreenshotUtil() {
    }

    /**
     * The Simulink id (SID) of the element, or null when it has none.
     */
    public static String getScreenshotId(Element2 element) {
        return ComparatorBase.textOf(element.findChild("SID"));
    }

    /**
     * The element's path with every character other than a letter or digit replaced by '_', or
     * null when it has no path.
     */
    public static String getFallbackScreenshotId(Element2 element) {
        String path = ToolInfo.pathOf(element);
        return path == null ? null : path.replaceAll("[^A-Za-z0-9]", "_");
    }
}
