package jaltalio;

/**
 * A bare word or number of a model file, e.g. on, 3 or -0.5.
 */
public class TokenValue implements ElementSource {
	private final String token;

	public TokenValue(String token) {
		this.token = token;
	}

	@Override
	public boolean hasFlag(int flag) {
		return false;
	}

	@Override
	public String getName() {
		return token;
	}

	@Override
	public String getPath() {
		// A bare token has no quotes to strip, so its path is the token itself.
		return token;
	}

	@Override
	public String toString() {
		return token;
	}
}
