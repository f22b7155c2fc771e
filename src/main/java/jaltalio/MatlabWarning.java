/*
 * Unchecked warning carrying an optional detail identifier alongside its message.
 */
package jaltalio;

public class MatlabWarning extends ComExecutionException {

	private final String detail;

	public MatlabWarning(String message, String detailIdentifier) {
		super(message);
		this.detail = detailIdentifier;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		// The bracketed identifier appears only when it is non-empty, so message m with identifier
		// id prints MatlabWarning[id]: m.
		if (detail != null && ! detail.isEmpty()) {
			sb.append("[");
			sb.append(detail);
			sb.append("]");
		}
		String message = getLocalizedMessage();
		if (message != null) {
			sb.append(": ");
			sb.append(message);
		}
		return sb.toString();
	}

}
