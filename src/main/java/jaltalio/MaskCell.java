/*
 * Holds one cell of a mask row: a mutable label, a fixed column name and a change status that
 * starts as UNCHANGED and can be replaced through setStatus.
 */
package jaltalio;

public class MaskCell {

	private DataType status = DataType.UNCHANGED;
	private String label;
	private final String columnName;

	/**
	 * Constructor
	 */
	public MaskCell(String label, String columnName) {
		this.label = label;
		this.columnName = columnName;
	}

	public DataType getStatus() {
		return status;
	}

	public void setStatus(DataType dataStatus) {
		status = dataStatus;
	}

	public String getLabel() {
		return label;
	}

	public String toString() {
		return label + ":" + status;
	}

	public String getColumnName() {
		return columnName;
	}
}
