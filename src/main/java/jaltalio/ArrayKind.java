package jaltalio;

/**
 * 
 * Enumeration to represent the different attribute types that may be parsed into TruthTable objects.
 * 
 */
public enum ArrayKind {
	
	/**
	 * predicate array
	 */
	CONDITION("truthTable.predicateArray"), //$NON-NLS-1$
	
	/**
	 * action array
	 */
	ACTION("truthTable.actionArray"), //$NON-NLS-1$
	
	/***
	 * port specification struct
	 */
	PORT_SPECIFICATION_STRUCT("PortSpecificationStruct"); //$NON-NLS-1$
	
	/**
	 * The attribute label, used in parse error messages.
	 */
	@SuppressWarnings("dox")
	private final String label;
	
	private ArrayKind(String label) {
		this.label = label;
	}
	/**
	 * Gets the label associated with the value the enumeration represents for the truth table.
	 * @return the attribute label
	 */
	public String getLabel() {
		return label;
	}
	

}
