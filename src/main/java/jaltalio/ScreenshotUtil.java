package jaltalio;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Names of the screenshots of elements: a screenshot file name starts with the id of its element.
 */
public final class ScreenshotUtil {
    private ScreenshotUtil() {
    }

    /**
     * The Simulink id (SID) of the element, or null when it has none.
     */
    public static String getScreenshotId(Element element) {
        return ComparatorBase.textOf(element.findChild("SID"));
    }

    /**
     * The element's path with every character other than a letter or digit replaced by '_', or
     * null when it has no path.
     */
    public static String getFallbackScreenshotId(Element element) {
        String path = ToolInfo.pathOf(element);
        // Example: a path "a/b c" gives "a_b_c".
        return path == null ? null : path.replaceAll("[^A-Za-z0-9]", "_");
    }

    /**
     * The elements whose screenshots a report always has, whatever changed: the system itself.
     */
    public static Set<Element> elementsToCapture(Element system) {
        // LinkedHashSet keeps insertion order. A null system gives an empty set.
        Set<Element> elements = new LinkedHashSet<Element>();
        if (system != null) {
            elements.add(system);
        }
        return elements;
    }

    /**
     * The file name, without extension, of the element's screenshot: its id, else its fallback
     * id, or null when it has neither.
     */
    public static String screenshotName(Element element) {
        String id = getScreenshotId(element);
        // An id, when present, wins even if the element also has a path.
        return id != null ? id : getFallbackScreenshotId(element);
    }

    /**
     * As {@link #screenshotName}, with "system" for an element that has no id at all.
     */
    public static String fileBaseName(Element element) {
        String name = screenshotName(element);
        // Every element with neither an id nor a path gets this same name.
        return name != null ? name : "system";
    }
}
