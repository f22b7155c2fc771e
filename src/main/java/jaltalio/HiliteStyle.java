/*
 * Holds a highlight type together with foreground and background colors, and renders all three as
 * a MATLAB struct expression. The type is fixed at construction, while both colors can be changed
 * later.
 */
package jaltalio;

public class HiliteStyle {
	private final HiliteType hiliteType;
	private HiliteColor foregroundColor;
	private HiliteColor backgroundColor;
	
	public HiliteStyle(HiliteType hiliteType, HiliteColor foregroundColor, HiliteColor backgroundColor) {
		this.hiliteType = hiliteType;
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
	}
	
	public HiliteType getHiliteType() {
		return hiliteType;
	}
	
	public HiliteColor getForegroundColor() {
		return foregroundColor;
	}
	
	public HiliteColor getBackgroundColor() {
		return backgroundColor;
	}
	
	public String toMatlabStruct() {
		// Each %s uses the value's toString, so the type appears in lowercase, e.g.
		// struct('HiliteType','find','ForegroundColor','red','BackgroundColor','white').
		return String.format("struct('HiliteType','%s','ForegroundColor','%s','BackgroundColor','%s')",
				getHiliteType(), getForegroundColor(), getBackgroundColor());
	}

	public void setForegroundColor(HiliteColor foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public void setBackgroundColor(HiliteColor backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
