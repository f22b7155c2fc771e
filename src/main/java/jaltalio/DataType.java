package jaltalio;

/**
 * The change state of a table or mask cell.
 */
public enum DataType {
	/**
	 * The only constant this enum defines.
	 */
	UNCHANGED
}
