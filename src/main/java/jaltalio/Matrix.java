package jaltalio;

public class Matrix {

	private final MaskRow[] rows;
	private final String[] columnNames;

	/**
	 * Constructor
	 */
	public Matrix(MaskRow[] rows) {
		// Validates that the rows form a rectangle of non-null cells whose column names agree down
		// each column; an empty array is accepted and leaves columnNames null.
		if (rows == null) {
			throw new IllegalArgumentException("'rows' may not be null");
		}

		String[] newColumnNames = null;
		if (rows.length > 0) {
			int previousColumnCount = -1;
			for (MaskRow row : rows) {
				if (row == null) {
					throw new IllegalArgumentException("Matrix does not permit null rows");
				}

				if (previousColumnCount == -1) {
					previousColumnCount = row.getCellCount();
					// The first row fixes the column count that every later row must match.
					newColumnNames = new String[row.getCellCount()];
				}

				if (row.getCellCount() != previousColumnCount) {
					throw new IllegalArgumentException("Matrix does not permit rows of different lengths");
				}

				for (int col = 0; col < row.getCells().length; col++) {
					MaskCell oneCell = row.getCell(col);
					if (oneCell == null) {
						throw new IllegalArgumentException("Matrix does not permit null cells");
					}

					if (oneCell.getColumnName() == null) {
						throw new IllegalArgumentException(
								"Matrix does not permit cells with a null column name");
					}

					if (newColumnNames[col] == null) {
						newColumnNames[col] = oneCell.getColumnName();
					} else {
						if (!newColumnNames[col].equals(oneCell.getColumnName())) {
							throw new IllegalArgumentException(
									"Matrix requires the same column name for all cells in an index");
						}
					}
				}
			}
		}

		// Save the rows and column names
		this.rows = rows;
		this.columnNames = newColumnNames;
	}

	/**
	 * 
	 * @return The number of rows in the Matrix
	 */
	public int getRowCount() {
		return this.rows.length;
	}

	/**
	 * 
	 * @param rowIndex
	 * @return The Row located at rowIndex
	 */
	public MaskRow getRow(int rowIndex) {
		return this.rows[rowIndex];
	}

	/**
	 * 
	 * @return The number of columns in the Matrix
	 */
	public int getColumnCount() {
		return rows.length > 0 ? rows[0].getCellCount() : 0;
	}

	/**
	 * 
	 * @param columnIndex
	 * @return The column name, or the index as text if there are no rows
	 */
	public String getColumnName(int columnIndex) {
		if (columnNames != null) {
			return columnNames[columnIndex];
		} else {
			// This fallback is used only when the matrix has no rows.
			return String.valueOf(columnIndex);
		}
	}
}
