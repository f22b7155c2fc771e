package jaltalio;

/**
 * Function with its own key only.
 */
public class EMFunction extends Function2 {
	protected EMFunction(final ParsedSection element) {
		super(element);
	}

	@Override
	public String getKey() {
		return "Stateflow.EMFunction";
	}
}
