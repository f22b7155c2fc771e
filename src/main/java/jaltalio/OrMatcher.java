/*
 * Matches a window as soon as any wrapped matcher does; with no matchers it matches none.
 */
package jaltalio;

public final class OrMatcher extends WindowMatcher {
	private final WindowMatcher[] matchers;
	
	public OrMatcher(WindowMatcher... matchers) {
		this.matchers = matchers;
	}
	
	@Override
	public boolean matches(WindowInfo wnd) {
		for (WindowMatcher m : matchers) {
			if (m.matches(wnd)) {
				return true;
			}
		}
		return false;
	}
}
