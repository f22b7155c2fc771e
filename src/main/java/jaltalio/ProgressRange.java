package jaltalio;

/**
 * Maps a job's own progress, 0 to its maximum, onto the part minimum..maximum of a template's
 * progress.
 */
public class ProgressRange {

	private final ReportTemplate template;
	private final int minimum;
	private final int maximum;
	/**
	 * Until setMaximum is called, job values are read as percent.
	 */
	private int jobMaximum = 100;

	public ProgressRange(ReportTemplate template, int minimum, int maximum) {
		this.template = template;
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public void setMaximum(int max) {
		jobMaximum = max;
	}

	public void setProgress(int value) {
		// For example, the range 20..60 with a job at 30 of 120 gives 20 + 40 * 0.25 = 30. A
		// maximum of zero or less reports the end of the range.
		double fraction = jobMaximum <= 0 ? 1.0 : (double) value / jobMaximum;
		template.setProgress(minimum + (maximum - minimum) * fraction);
	}

	public boolean isCancelled() {
		return template.isCancelled();
	}
}
