package jaltalio;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;

/**
 * The comparison whose HTML report is being written, and where that report's images are: its
 * resources folder, and the folder holding its screenshot folders.
 */
public final class Filters {
    private static ComparisonResult active;
    private static File imageFolder;
    private static File screenshotFolder;

    private Filters() {
    }

    /**
     * Makes the comparison and the folders those of the report written next.
     */
    public static void activate(ComparisonResult result, File images, File screenshots) {
        active = result;
        imageFolder = images;
        screenshotFolder = screenshots;
    }

    public static ComparisonResult getActive() {
        return active;
    }

    public static File getImageFolder() {
        return imageFolder;
    }

    public static File getScreenshotFolder() {
        return screenshotFolder;
    }

    /**
     * The image file as a data URI, for a page that carries its images inline.
     */
    public static String embedImage(File image) {
        try {
            String type = image.getName().toLowerCase().endsWith(".svg") ? "svg+xml" : "png";
            return "data:image/" + type + ";base64," + Base64.getEncoder().encodeToString(Files.readAllBytes(image.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The address of an image of the resources folder, relative to the report beside it.
     */
    public static String imageSourceFor(String name) {
        return imageFolder.getName() + "/" + name;
    }
}
