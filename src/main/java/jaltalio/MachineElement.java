package jaltalio;

/**
 * A Stateflow target of the machine (the "target" section).
 */
public class MachineElement extends NamedStateflowElement {
	public MachineElement(final ParsedSection node) {
		super(node);
	}

	@Override
	public String getSectionName() {
		// The name of the section this element is read from.
		return "target";
	}

	@Override
	public String getKey() {
		// Key under which these elements are grouped.
		return "Stateflow.Target";
	}
}
