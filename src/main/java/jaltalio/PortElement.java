package jaltalio;

/**
 * 
 * Possible values for <code>pType</code> 0 ==> Exit Junction 1 ==> Exit Port
 * 2 ==> Entry Port 3 ==> Entry Junction
 */
public interface PortElement extends Geometric {
	
	/**
	 * 
	 * @return the portType attribute
	 */
	default NamedValue getPortTypeAttribute() {
		// pType holds a code that PortType.fromCode maps.
		return findChild("pType");
	}
	
	/**
	 * Creates and returns the label string associated with <i>o</i>'s label string Attribute.
	 * @param o - the o to return the value of the string attribute from.
	 * @return the label string associated with <i>o</i>'s label string Attribute.
	 */
	static String getLabelString(PortElement o) {
		NamedValue lb = o.findChild("labelString"); //$NON-NLS-1$
		// A missing labelString gives "", never null.
		return lb != null ? lb.getValue().asString() : ""; //$NON-NLS-1$
	}
}
