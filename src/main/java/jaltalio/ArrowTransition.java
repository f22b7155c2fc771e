/*
 * A branch variant that has no destination block and reports an arrow string as its type name.
 */
package jaltalio;

public class ArrowTransition extends Branch {

	public ArrowTransition(ParsedSection defn) {
		super(defn);
	}

	@Override
	public Assignment getDestinationBlock() {
		return null;
	}

	@Override
	public String getTypeName() {
		return " -> ";
	}

}
