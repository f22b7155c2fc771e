package jaltalio;

/**
 * How screenshots are written: their image format, a file extension that
 * {@link ScreenshotFormats#isValidExtension} accepts (-screenshotFormat).
 */
public class ScreenshotOptions {
	private final String fileExtension;

	/**
	 * The extension is stored as given; nothing in this class checks it.
	 */
	public ScreenshotOptions(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public String getFileExtension() {
		return fileExtension;
	}
}
