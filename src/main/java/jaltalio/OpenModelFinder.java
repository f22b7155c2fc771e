package jaltalio;

import java.io.File;

import com.garravik.module.util.FileUtilities;

/**
 * Finds a model that Simulink already has open from the same file.
 */
public final class OpenModelFinder {

	private OpenModelFinder() {
	}

	/**
	 * Brings the model of the file to the front when Simulink has it open from that file.
	 *
	 * @return true if it was open and is shown, false if it still has to be loaded
	 */
	public static boolean showIfOpen(File file, MatlabSession2 matlab) {
		String name = ParseUtil.fileLiteral(file);
		if (!matlab.isBlockDiagramOpen(name)) {
			return false;
		}
		String openFile = matlab.getParam(name, "FileName");
		if (!FileUtilities.getCanonicalPathOrAbsolute(new File(openFile))
				.equals(FileUtilities.getCanonicalPathOrAbsolute(file))) {
			return false;
		}
		matlab.execute("open_system(" + ParseUtil.quote(name) + ")");
		return true;
	}
}
