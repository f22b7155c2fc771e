package jaltalio;

/**
 * Where a background job reports its progress: a value between 0 and a maximum, and a message.
 */
public interface ReportTemplate {

	void setMaximum(double max);

	void setProgress(double value);

	void setMessage(String message);

	boolean isCancelled();

	/** Measures the progress in percent: the maximum becomes the given percentage. */
	default void setPercent(double percent) {
		// For example, setPercent(100) followed by advancePercent(50) shows the job half done.
		setMaximum(percent);
	}

	/** Moves the progress on to the given percentage. */
	default void advancePercent(double percent) {
		setProgress(percent);
	}
}
