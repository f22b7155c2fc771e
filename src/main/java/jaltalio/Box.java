/*
 * A state variant that differs only in the key it reports.
 */
package jaltalio;

public class Box extends State {
	protected Box(final ParsedSection element) {
		super(element);
	}

	@Override
	public String getKey() {
		return "Stateflow.Box";
	}
}
