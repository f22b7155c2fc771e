package jaltalio;

/**
 * A plain state, marked only by its key.
 */
public class PlainState extends State {

	/**
	 * @param parent - reference to parent ParsedSection instance.
	 */
	protected PlainState(ParsedSection parent) {
		super(parent);
	}

	@SuppressWarnings("nls")
	@Override
	public String getKey() {
		// Every plain state gives this same key; nothing else sets one apart.
		return "Stateflow.State";
	}
}
