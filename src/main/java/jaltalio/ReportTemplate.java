package jaltalio;

/**
 * Where a background job reports its progress: a value between 0 and a maximum, and a message.
 */
public interface ReportTemplate {

	void setMaximum(double max);

	void setProgress(double value);

	void setMessage(String message);

	boolean isCancelled();
}
