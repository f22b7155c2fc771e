package jaltalio;

/**
 * How an execution ended.
 */
public enum ExecutionStatus {
	/**
	 * The icon renderer shows errors red, warnings orange and EXECUTED_OK green.
	 */
	EXECUTED_OK, EXECUTED_WITH_ERROR, EXECUTED_WITH_WARN
}
