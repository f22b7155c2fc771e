package jaltalio;

/**
 * A progress reporter that is told when the whole job is done.
 */
public interface FinishableProgressReporter extends ProgressReporter {
	/**
	 * Marks the end of the whole job rather than of one step.
	 */
	void finish();
}
