/*
 * Matches windows whose title contains the given text, trimmed at construction; the title itself
 * is left untrimmed.
 */
package jaltalio;

public final class TitleContainsMatcher extends WindowMatcher {
	private final String text;
	
	public TitleContainsMatcher(String text) {
		this.text = text.trim();
	}
	
	@Override
	public boolean matches(WindowInfo wnd) {
		String title = wnd.getTitle();
		return title.contains(text);
	}
}
