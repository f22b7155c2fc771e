/*
 * A function variant distinguished only by the key it reports.
 */
package jaltalio;

public class EMFunction extends Function {
	protected EMFunction(final ParsedSection element) {
		super(element);
	}

	@Override
	public String getKey() {
		return "Stateflow.EMFunction";
	}
}
