/*
 * A port element whose kind, fixed at construction, selects its key. Its label comes from the
 * matching junction in the state named by its stateOwner reference; that junction is looked up
 * once and cached. When no junction matches, the label falls back to the port's own label string.
 * When the port owner prefix preference is on, the type name gets the owner's type name as a
 * prefix.
 */
package jaltalio;

import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntryExitPort extends LinkedObject implements PortElement {
	public final static Logger LOGGER = LoggerFactory.getLogger(EntryExitPort.class);
	/**
	 * Read once when the class is loaded, so later preference changes do not reach existing or new
	 * ports.
	 */
	private static boolean prefixWithOwner = (boolean) Preferences.getInstance().portOwnerPrefix.getValue();
	private final PortType portType;
	/**
	 * Null until the first getJunction call; after that it holds the lookup result, even an empty
	 * one, so a failed lookup is not repeated.
	 */
	private Optional cachedJunction;

	public EntryExitPort(final ParsedSection node, final PortType portType) {
		super(node);
		this.portType = portType;
	}

	@Override
	public void resolveLinks(final StateflowChart c, final Chart d, final StateflowParent parent, final Map map) {
		super.resolveLinks(c, d, parent, map);
		this.resolveRef("stateOwner", map);
	}

	@Override
	public String getSectionName() {
		return "port";
	}

	@Override
	public String getKey() {
		switch (this.portType) {
			case EntryPort:
				return "Stateflow.EntryPort";
			case ExitPort:
				return "Stateflow.ExitPort";
			default:
				return "Stateflow.Port";
		}
	}

	public PortType getPortType() {
		return this.portType;
	}

	@Override
	public String getLabelAttributeName() {
		return "labelString";
	}

	@Override
	public String getLabel() {
		return (String) this.getJunction().map(junction -> ((StateflowPort) junction).getLabel()).orElse(PortElement.getLabelString(this));
	}

	@Override
	public String getTypeName() {
		String label = this.getLabel();
		// An empty label is shown as a question mark, and newlines become spaces before the name
		// is normalized.
		if (label.isEmpty()) {
			label = "?";
		}
		return (EntryExitPort.prefixWithOwner ? ((StateflowObject) this.getStateOwner().get()).getTypeName() + ":" : "") + normalizeName(label.replaceAll("\\n", " "));
	}

	public Optional getStateOwner() {
		final NamedValue cndValue = this.findChild("stateOwner");
		if (cndValue != null) {
			final IdentifierValue idValue = (IdentifierValue) cndValue.getValue();
			return Optional.of(idValue.getSource());
		}
		return Optional.empty();
	}

	public Optional getJunction() {
		if (this.cachedJunction == null) {
			this.cachedJunction = this.findJunction();
		}
		return this.cachedJunction;
	}

	private Optional findJunction() {
		final Optional owner = this.getStateOwner();
		if (owner.isPresent()) {
			final StateflowObject ownerState = (StateflowObject) owner.get();
			final String label = PortElement.getLabelString(this);
			// An entry port looks for an entry junction and any other port type looks for an exit
			// junction, with the same label, among the owner's function junctions; the first match
			// wins.
			final PortType type = this.portType.equals((Object) PortType.EntryPort) ? PortType.EntryJunction : PortType.ExitJunction;
			return ((State) ownerState).getFunctionJunctions().stream()
					.filter(j -> ((StateflowPort) j).getLabel().equals(label) && ((StateflowPort) j).getPortType().equals(type))
					.findFirst();
		}
		EntryExitPort.LOGGER.error("Missing 'stateOwner' attribute for Stateflow.Port.");
		return Optional.empty();
	}
}
