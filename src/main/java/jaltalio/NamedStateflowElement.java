package jaltalio;

/**
 * Base class for StateflowElements that have a name attribute.
 */
public abstract class NamedStateflowElement extends NamedElementBase {

	/**
	 * @param parent - reference to parent ElementParent instance.
	 */
	public NamedStateflowElement(ElementParent parent) {
		super(parent);
	}

	@SuppressWarnings("nls")
	@Override
	public String getTypeName2() {
		return "name";
	}

	/**
	 * @return a reference to the Attribute named "name" for this StateflowElement
	 */
	public Attribute getNameAttribute() {
		return getAttribute("name"); //$NON-NLS-1$
	}
}
