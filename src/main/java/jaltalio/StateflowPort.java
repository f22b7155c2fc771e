package jaltalio;

import java.util.Collection;
import java.util.Optional;

/**
 * A StateflowElement Port.
 * It also implements the following interface:
 * <br/>
 * {@link PortElement}
 */
public class StateflowPort extends Junction implements PortElement {

	private final PortType portType;
	
	/**
	 * null means not looked up yet; once set, the result is cached, including an empty Optional.
	 */
	private Optional cachedMatch = null;

	/**
	 * @param parent - reference to parent ParsedSection instance.
	 * @param portType - the type of the port.
	 */
	public StateflowPort(ParsedSection parent, PortType portType) {
		super(parent);
		this.portType = portType;
	}

	@SuppressWarnings("nls")
	@Override
	public String getSectionName() {
		return "port";
	}
	
	@SuppressWarnings("nls")
	@Override
	public String getKey() {
		// Any type other than the two junction kinds maps to Stateflow.Port.
		switch (portType) {
		case EntryJunction:
			return "Stateflow.EntryJunction";
		case ExitJunction:
			return "Stateflow.ExitJunction";
		default:
			return "Stateflow.Port";
		}
	}

	/**
	 * @return the portType
	 */
	public PortType getPortType() {
		return portType;
	}

	/**
	 * @return the label string for this port.
	 */
	@Override
	public String getLabel() {
		return PortElement.getLabelString(this);
	}

	@SuppressWarnings("nls")
	@Override
	public String getTypeName() {
		String chart = getLabel();
		if (chart.isEmpty()) {
			return "?";
		}
		return normalizeName(chart.replaceAll("\\n", " "));
	}
	
	/**
	 * Get the correct corresponding port in the related chart.
	 * 
	 * @return an {@link Optional} enclosing the first child
	 * with the same label and the right port type or
	 * {@link Optional#empty()} 
	 */
	public Optional getMatch() {
		if (cachedMatch == null) {
			cachedMatch = findMatch();
		}
		return cachedMatch;
	}

	public Optional findMatch() {
		// Assumes that the parent of context is a StateContainer; otherwise the cast throws.
		StateContainer chart = (StateContainer) getParent();
		String label = getLabel();
		// An entry junction pairs with an entry port; every other type, ports included, pairs with
		// an exit port.
		PortType otherType = this.portType.equals(PortType.EntryJunction) ? PortType.EntryPort : PortType.ExitPort;
		return ((Collection<EntryExitPort>) chart.getPorts()).stream().filter(n -> n.getLabel().equals(label) && n.getPortType().equals(otherType))
				.findFirst();
	}	
}
