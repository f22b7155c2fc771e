package jaltalio;

/**
 * A job that shows its progress as a value between 0 and a maximum, and that can be cancelled.
 */
public interface ProgressJob {

	/**
	 * Values given to setProgress are read against the last maximum set here.
	 */
	void setMaximum(int max);

	void setProgress(int value);

	boolean isCancelled();
}
