/*
 * Read-only view of one window's id, title and class name, which the window matchers test.
 */
package jaltalio;

public abstract class WindowInfo {
	public abstract int getWindowId();
	public abstract String getTitle();
	public abstract String getClassName();
}
