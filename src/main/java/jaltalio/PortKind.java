/*
 * Each kind's index is its slot in an int array of port counts, which Assignment reads in
 * getPortIndexValue. fromName matches names ignoring case, so out gives OUT, and returns null for
 * an unknown name.
 */
package jaltalio;

// Port kinds and their position in a block's "Ports" attribute.

public enum PortKind {
	IN("in", 0),
	OUT("out", 1),
	ENABLE("enable", 2),
	TRIGGER("trigger", 3),
	STATE("state", 4),
	LCONN("lconn", 5),
	RCONN("rconn", 6),
	IFACTION("ifaction", 7),
	RESET("reset", 8),
	EVENT("event", 9);

	private String name;
	private int index;

	PortKind(String name, int index) {
		this.name = name;
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	public static PortKind fromName(String name) {
		for (PortKind kind : PortKind.values()) {
			if (kind.getName().equalsIgnoreCase(name)) {
				return kind;
			}
		}
		return null;
	}
}
