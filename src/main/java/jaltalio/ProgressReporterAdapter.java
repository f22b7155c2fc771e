package jaltalio;

/**
 * A ProgressJob that reports into a range of a template's progress.
 */
public class ProgressReporterAdapter implements ProgressJob {

	/**
	 * Every call is forwarded unchanged; the range does all the scaling and cancelling.
	 */
	private final ProgressRange range;

	public ProgressReporterAdapter(ProgressRange range) {
		this.range = range;
	}

	@Override
	public void setMaximum(int max) {
		range.setMaximum(max);
	}

	@Override
	public void setProgress(int value) {
		range.setProgress(value);
	}

	@Override
	public boolean isCancelled() {
		return range.isCancelled();
	}
}
