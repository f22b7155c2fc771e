/*
 * Lists highlight colors; parse and byName look up the constant whose name matches exactly.
 */
package jaltalio;

public enum HiliteColor {
	black, white, red, green, blue, cyan, magenta, yellow, gray, lightBlue, orange, darkGreen;
	
	public static HiliteColor byName(String mxName) {
		return Enum.valueOf(HiliteColor.class, mxName);
	}

	public static HiliteColor parse(String colorString) {
		return byName(colorString);
	}
}
