package jaltalio;

/**
 * A truth table function: a function state with a truthTable section.
 */
public class ModelRoot extends State {
	protected ModelRoot(final ParsedSection element) {
		super(element);
	}

	@Override
	public String getKey() {
		// The key is fixed, whatever the section holds.
		return "Stateflow.TruthTable";
	}
}
