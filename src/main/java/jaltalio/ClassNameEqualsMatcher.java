/*
 * Matches windows whose trimmed class name exactly equals the given text, which is also trimmed;
 * the comparison is case-sensitive.
 */
package jaltalio;

public final class ClassNameEqualsMatcher extends WindowMatcher {
	private final String text;
	
	public ClassNameEqualsMatcher(String text) {
		this.text = text.trim();
	}
	
	@Override
	public boolean matches(WindowInfo wnd) {
		String className = wnd.getClassName();
		return text.equals(className.trim());
	}
}
