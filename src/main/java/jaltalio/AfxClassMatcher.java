/*
 * Matches windows whose class name starts with "Afx", case-sensitively.
 */
package jaltalio;

public final class AfxClassMatcher extends WindowMatcher {
	@Override
	public boolean matches(WindowInfo wnd) {
		return wnd.getClassName().startsWith("Afx");
	}
}
