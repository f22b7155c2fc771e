package jaltalio;

/**
 * Names of the image files written for tags.
 */
public final class IconFileNames {
    private IconFileNames() {
    }

    /**
     * "tag_" + the tag name + "_" + the pixel size + ".png", for example tag_review_100.png.
     */
    public static String iconFileName(Tag tag, IconSize size) {
        // Two sizes with the same pixelSize, or two tags with the same name, share one file name.
        return "tag_" + tag.getName() + "_" + size.pixelSize + ".png";
    }
}
