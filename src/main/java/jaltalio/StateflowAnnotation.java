package jaltalio;

public class StateflowAnnotation extends State {
	
	protected StateflowAnnotation(ParsedSection parent) {
		super(parent);
	}

	@SuppressWarnings("nls")
	@Override
	public String getKey() {
		return "Stateflow.Annotation";
	}

	/**
	 * @return the normalized value of the label string attribute, "?" as is,
	 *         or the inherited name if there is no label string
	 */
	@SuppressWarnings("nls")
	@Override
	public String getTypeName() {
		// A missing labelString falls back to the inherited type name; "?" is returned as it is,
		// without normalization.
		NamedValue v = getLabelString();
		if (v == null) {
			return super.getTypeName();
		}
		final String s = v.getValue().asString();
		if (s.equals("?")) {
			return s;
		}
		// Newlines are turned into spaces before normalizing.
		return normalizeName(v.getValue().asString().replaceAll("\\n", " "));
	}	
}
