/*
 * Keeps the identifier and message of the latest warning received, each call overwriting the
 * previous pair.
 */
package jaltalio;

final class WarningCapture implements WarningHandler {
	String identifier;
	String message;

	@Override
	public boolean handleWarning(String identifier, String message, MatlabWarning stub) {
		this.identifier = identifier;
		this.message = message;
		return true;
	}
}
