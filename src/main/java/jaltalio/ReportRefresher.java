package jaltalio;

import java.awt.EventQueue;

/**
 * Runs the comparison of a window again, on the event thread, so its differences and merge lists
 * show the models as they are now.
 */
final class ReportRefresher {
	private ReportRefresher() {
	}

	/**
	 * @param mode The report mode of the comparison; the window's comparison is run again whatever
	 *            the mode, and a window without a report passes null.
	 */
	static void refresh(MainFrame owner, SimDiffReportMode mode) {
		// Queued on the event thread: it may be called from any thread and returns before the
		// refresh runs.
		EventQueue.invokeLater(owner::refresh);
	}
}
