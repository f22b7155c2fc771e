package jaltalio;

/**
 * Checks on the state of a difference.
 */
final class JobChecks {
	private JobChecks() {
	}

	/**
	 * @return Whether the difference was applied to the model without an error, so the model
	 *         differs from the one compared.
	 */
	static boolean requiresRefresh(Job job) {
		final JobExecution execution = job.getExecution();
		// A null result counts as applied without error, so only an explicit EXECUTED_WITH_ERROR
		// status avoids a refresh.
		return execution != null
			&& (execution.getResult() == null || execution.getResult().getStatus() != ExecutionStatus.EXECUTED_WITH_ERROR);
	}
}
