package jaltalio;

/**
 * The image formats of screenshots: png and svg.
 */
public final class ScreenshotFormats {

	private ScreenshotFormats() {
	}

	public static boolean isValidExtension(String extension) {
		// Case does not matter, the extension is given without its dot, and null gives false.
		return "png".equalsIgnoreCase(extension) || "svg".equalsIgnoreCase(extension);
	}
}
