package jaltalio;

/**
 * A quoted token of a model file, kept with its quotes, e.g. "foo". Its path is the text
 * between the quotes, still escaped.
 */
public class TextValue implements ElementSource {
	private final String text;

	public TextValue(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public boolean hasFlag(int flag) {
		return false;
	}

	@Override
	public String getName() {
		return text;
	}

	@Override
	public String getPath() {
		// This drops the first and the last character, the quotes. Example: "foo" gives foo. A
		// text shorter than two characters throws.
		return text.substring(1, text.length() - 1);
	}

	@Override
	public String toString() {
		return text;
	}
}
