package jaltalio;

import java.util.Date;

/**
 * The last time a difference was applied to the output model, and how that went.
 */
public class JobExecution {
	private final Date date;
	private final ExecutionResult result;

	/**
	 * The Date is stored as given, not copied. A null result is read by JobChecks as success.
	 */
	public JobExecution(Date date, ExecutionResult result) {
		this.date = date;
		this.result = result;
	}

	public Date getDate() {
		return date;
	}

	public ExecutionResult getResult() {
		return result;
	}
}
