/*
 * Matches windows whose class name contains the given text. The text is trimmed once at
 * construction; the class name is left untrimmed.
 */
package jaltalio;

public final class ClassNameContainsMatcher extends WindowMatcher {
	private final String text;
	
	public ClassNameContainsMatcher(String text) {
		this.text = text.trim();
	}
	
	@Override
	public boolean matches(WindowInfo wnd) {
		String className = wnd.getClassName();
		return className.contains(text);
	}
}
