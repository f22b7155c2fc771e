package jaltalio;

public abstract class ScopedNamedElement extends NamedStateflowElement {

	/**
	 * @param parent - reference to parent ParsedSection instance.
	 */
	public ScopedNamedElement(ParsedSection parent) {
		super(parent);
	}

	/**
	 * @return the scope value string or null if no scope exists.
	 */
	public String getScopeValue() {
		// Returns null when there is no scope attribute; the isInput and isOutput checks depend on
		// that null.
		NamedValue scope = findChild("scope");
		return scope != null ? scope.getValue().asString() : null;
	}

	/**
	 * 
	 * @return true if this element represents an input scope element, else false.
	 */
	@SuppressWarnings("nls")
	public boolean isInput() {
		String s = getScopeValue();
		// Scope values starting with INPUT_ count as input; a missing scope counts as neither
		// input nor output.
		return s != null && s.startsWith("INPUT_");
	}

	/**
	 * 
	 * @return true if this element represents an output scope element, else false.
	 */
	@SuppressWarnings("nls")
	public boolean isOutput() {
		String s = getScopeValue();
		return s != null && s.startsWith("OUTPUT_");
	}

	/**
	 * @return true if this element has a port attribute, else false.
	 */
	public boolean hasPort() {
		return findChild("port") != null;
	}

	/**
	 * 
	 * @return the port value string or null if no port exists.
	 */
	public String getPortValue() {
		NamedValue port = findChild("port");
		if (port == null) {
			return null;
		}
		return port.getValue().asString();
	}
}
