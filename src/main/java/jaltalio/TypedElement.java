package jaltalio;

/**
 * Elements with a PropName and a Type attribute.
 */
public interface TypedElement extends Element3 {

	/**
	 * The PropName value serves as the label of array elements.
	 */
	public NamedValue getPropName();

	/**
	 * @return attrs{'Type'}
	 */
	public NamedValue getType();

}
