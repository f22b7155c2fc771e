package jaltalio;

/**
 * A snapshot of the compared pair: the character sets its models are read with.
 */
public class Snapshot {
	private final CharsetPair charsets;

	public Snapshot(CharsetPair charsets) {
		this.charsets = charsets;
	}

	public CharsetPair getCharsets() {
		return charsets;
	}
}
