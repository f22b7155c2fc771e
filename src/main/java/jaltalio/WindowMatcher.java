/*
 * Base predicate deciding whether a WindowInfo matches; subclasses may use the shared logger.
 */
package jaltalio;

import org.apache.log4j.Logger;

public abstract class WindowMatcher {
	protected Logger logger = Logger.getLogger(WindowMatcher.class);
	
	public abstract boolean matches(WindowInfo wnd);
}
