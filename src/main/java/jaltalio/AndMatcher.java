/*
 * Matches a window only when every wrapped matcher does, stopping at the first one that fails;
 * with no matchers it matches every window.
 */
package jaltalio;

public final class AndMatcher extends WindowMatcher {
	private final WindowMatcher[] matchers;
	
	public AndMatcher(WindowMatcher... matchers) {
		this.matchers = matchers;
	}
	
	@Override
	public boolean matches(WindowInfo wnd) {
		for (WindowMatcher m : matchers) {
			if (!m.matches(wnd)) {
				return false;
			}
		}
		return true;
	}
}
