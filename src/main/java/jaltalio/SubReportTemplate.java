package jaltalio;

/**
 * Maps a step's own progress, 0 to its maximum, onto the part from..to of its parent's progress,
 * and shows the step's message in the parent.
 */
public class SubReportTemplate implements ReportTemplate {

	private final ReportTemplate parent;
	private final double from;
	private final double to;
	private double maximum = 100.0;

	public SubReportTemplate(ReportTemplate parent, String message, double from, double to) {
		this.parent = parent;
		this.from = from;
		this.to = to;
		parent.setMessage(message);
	}

	@Override
	public void setMaximum(double max) {
		maximum = max;
	}

	@Override
	public void setProgress(double value) {
		// A maximum of zero or below counts as finished, so the parent gets to. Example: from 20,
		// to 60, maximum 50 and value 25 give 40.
		parent.setProgress(from + (to - from) * (maximum <= 0 ? 1.0 : value / maximum));
	}

	@Override
	public void setMessage(String message) {
		parent.setMessage(message);
	}

	@Override
	public boolean isCancelled() {
		return parent.isCancelled();
	}
}
