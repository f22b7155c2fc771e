package jaltalio;

/**
 * A plain state, marked only by its key.
 */
public class State2 extends State {

	/**
	 * @param parent - reference to parent ParsedSection instance.
	 */
	protected State2(ParsedSection parent) {
		super(parent);
	}

	@SuppressWarnings("nls")
	@Override
	public String getKey() {
		return "Stateflow.State";
	}
}
