/*
 * Holds a fixed array of mask cells together with a row index and a marked flag, which starts
 * false. A null array is rejected. The array is kept as passed, so later changes to it show
 * through getCells and getCell.
 */
package jaltalio;

import java.util.Arrays;

public class MaskRow {

	private int index;
	private MaskCell[] cells;
	private boolean marked;

	public MaskRow(MaskCell[] cells, int index) {
		marked = false;
		if (cells == null) {
			throw new IllegalArgumentException("MaskRow does not permit a null cell array");
		}
		this.index = index;
		this.cells = cells;
	}

	public int getIndex() {
		return index;
	}

	public MaskCell[] getCells() {
		return cells;
	}

	public MaskCell getCell(int index) {
		// An index outside 0 to getCellCount() - 1 throws ArrayIndexOutOfBoundsException.
		return cells[index];
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	/**
	 * 
	 * @return The number of cells
	 */
	public int getCellCount() {
		return cells.length;
	}

	public String toString() {
		return "MaskRow#" + index + Arrays.toString(cells);
	}

}
