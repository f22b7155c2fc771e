package jaltalio;

/**
 * Possible model statuses.
 */
public enum ModelStatus {
	/**
	 * Model is not loaded in memory.
	 */
	NOT_OPEN,

	/**
	 * Model is loaded in memory.
	 */
	LOADED,

	/**
	 * Model is open and shown in a block diagram view.
	 */
	OPEN_AND_SHOWN,

	/**
	 * Different file with the same name is open in memory (e.g. copy of model in another directory).
	 */
	DIFFERENT_FILE_OPEN
}
