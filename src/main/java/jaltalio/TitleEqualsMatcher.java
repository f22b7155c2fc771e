/*
 * Matches windows whose trimmed title exactly equals the trimmed text, comparing case-sensitively.
 */
package jaltalio;

public final class TitleEqualsMatcher extends WindowMatcher {
	private final String text;
	
	public TitleEqualsMatcher(String text) {
		this.text = text.trim();
	}
	
	@Override
	public boolean matches(WindowInfo wnd) {
		String title = wnd.getTitle();
		return text.equals(title.trim());
	}
}
