package jaltalio;

/**
 * State with its own key only.
 */
public class Box2 extends State {
	protected Box2(final ParsedSection element) {
		super(element);
	}

	@Override
	public String getKey() {
		return "Stateflow.Box";
	}
}
