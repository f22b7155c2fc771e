package jaltalio;

/**
 * A plain state, marked only by its key.
 */
public class State2 extends StateflowElement {

	/**
	 * @param parent - reference to parent ElementParent instance.
	 */
	protected State2(ElementParent parent) {
		super(parent);
	}

	@SuppressWarnings("nls")
	@Override
	public String getKey() {
		return "Stateflow.State";
	}
}
