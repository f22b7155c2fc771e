package jaltalio;

import java.awt.Frame;

/**
 * How the program runs. In batch mode (no main window, as in a command-line report run) no model
 * is open in MATLAB beforehand, so a job loads the models it needs itself; with the window, the
 * models are those it opened.
 */
public final class RunMode {
	private RunMode() {
	}

	public static boolean isBatch() {
		for (Frame frame : Frame.getFrames()) {
			// Only a displayable main frame counts; a disposed one leaves the program in batch
			// mode.
			if (frame instanceof MainFrame && frame.isDisplayable()) {
				return false;
			}
		}
		return true;
	}
}
