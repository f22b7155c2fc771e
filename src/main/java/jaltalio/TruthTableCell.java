/*
 * Pairs a cell's text with a DataType that starts as null and may be set later; toString shows
 * both, for example "x (null)".
 */
package jaltalio;

public class TruthTableCell {
	private String text;

	private DataType attribute;

	/**
	 * @param text
	 */
	public TruthTableCell(String text) {
		this.text = text;
		this.attribute = null;
	}

	public DataType getAttribute() {
		return attribute;
	}

	public void setAttribute(DataType attribute) {
		this.attribute = attribute;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text + " (" + attribute + ")";
	}
}
