package jaltalio;

/**
 * A plain state, marked only by its key.
 */
public class State2 extends State {

	/**
	 * @param parent - reference to parent Element4 instance.
	 */
	protected State2(Element4 parent) {
		super(parent);
	}

	@SuppressWarnings("nls")
	@Override
	public String getKey() {
		return "Stateflow.State";
	}
}
