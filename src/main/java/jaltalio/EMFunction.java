package jaltalio;

/**
 * Function with its own key only.
 */
public class EMFunction extends Function2 {
	protected EMFunction(final Element4 element) {
		super(element);
	}

	@Override
	public String getKey() {
		return "Stateflow.EMFunction";
	}
}
