package jaltalio;

import java.io.File;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What a screenshot run made: its folders, the elements of each side and the time it took.
 */
public class ScreenshotOutput {
	private static final Logger LOG = LoggerFactory.getLogger(ScreenshotOutput.class);

	/** The time of a run, in milliseconds. */
	public static class Timing {
		public long elapsed;
	}

	public final Timing timing = new Timing();
	private File leftDir;
	private File rightDir;
	private Set leftElements;
	private Set rightElements;

	/**
	 * The log line reads timing.elapsed as it stands, so set elapsed before calling this.
	 */
	public void finish(File leftDir, File rightDir) {
		this.leftDir = leftDir;
		this.rightDir = rightDir;
		LOG.info("Screenshots written to " + leftDir + " and " + rightDir + " in " + timing.elapsed + " ms");
	}

	/**
	 * The element sets stay null unless this method is used. Calling finish alone leaves them
	 * unset.
	 */
	public void finishWithElements(File leftDir, File rightDir, Set left, Set right) {
		finish(leftDir, rightDir);
		this.leftElements = left;
		this.rightElements = right;
	}

	public File getLeftDir() {
		return leftDir;
	}

	public File getRightDir() {
		return rightDir;
	}

	public Set getLeftElements() {
		return leftElements;
	}

	public Set getRightElements() {
		return rightElements;
	}
}
