package jaltalio;

/**
 * Base class for StateflowElements that have a name attribute.
 */
public abstract class NamedStateflowElement extends LinkedObject {

	/**
	 * @param parent - reference to parent ParsedSection instance.
	 */
	public NamedStateflowElement(ParsedSection parent) {
		super(parent);
	}

	@SuppressWarnings("nls")
	@Override
	public String getLabelAttributeName() {
		return "name";
	}

	/**
	 * @return a reference to the Attribute named "name" for this StateflowElement
	 */
	public NamedValue getNameAttribute() {
		return findChild("name"); //$NON-NLS-1$
	}
}
