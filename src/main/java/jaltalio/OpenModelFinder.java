package jaltalio;

import java.io.File;

/**
 * Finds a model that Simulink already has loaded from the same file (sd_is_model_open).
 */
public final class OpenModelFinder {

	private OpenModelFinder() {
	}

	/**
	 * Brings the model of the file to the front when Simulink has it loaded from that file.
	 *
	 * @return true if it was loaded and is shown, false if it still has to be loaded
	 */
	public static boolean showIfOpen(File file, MatlabCommands matlab) {
		// Uses the absolute path so the status lookup does not depend on the working directory.
		ModelStatus status = matlab.getModelStatus(file.getAbsoluteFile());
		// Any other status means the caller still has to load the model itself.
		if (status != ModelStatus.LOADED && status != ModelStatus.OPEN_AND_SHOWN) {
			return false;
		}
		matlab.execute("open_system(" + ParseUtil.quote(ParseUtil.fileLiteral(file)) + ")");
		return true;
	}
}
