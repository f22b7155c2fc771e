/*
 * Maps the numeric port type codes 0 to 3 to constants; fromCode rejects any other code with
 * IllegalArgumentException.
 */
package jaltalio;

public enum PortType {
	ExitJunction(0), ExitPort(1), EntryPort(2), EntryJunction(3);

	@SuppressWarnings("dox")
	private int code;

	private PortType(int code) {
		this.code = code;
	}

	@SuppressWarnings("nls")
	public static PortType fromCode(int code) {
		switch (code) {
		case 0:
			return ExitJunction;
		case 1:
			return ExitPort;
		case 2:
			return EntryPort;
		case 3:
			return EntryJunction;
		default:
			throw new IllegalArgumentException("Invalid Port Type value.");
		}
	}
}
