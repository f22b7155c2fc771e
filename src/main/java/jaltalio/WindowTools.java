package jaltalio;

import com.garravik.module.platform.Platform;
import com.garravik.module.windowing.linux.LinuxWindowProvider;
import com.garravik.module.windowing.mswindows.MSWindowTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Static entry points delegate to one implementation chosen once per platform at class load.
 */
public abstract class WindowTools {
	private static final Logger logger = Logger.getLogger(WindowTools.class);
	private static WindowTools platform;
	
	static {
		if (Platform.isWindows()) {
			platform = new MSWindowTools();
		} else {
			platform = new LinuxWindowProvider();
		}
	}
	
	public static boolean isWindowVisible(WindowInfo wnd) {
		return platform.platformIsVisible(wnd);
	}
	
	public static boolean setWindowBounds(WindowInfo wnd, 
			int x, int y, int width, int height) {
		return platform.platformSetBounds(wnd, x, y, width, height);
	}
	
	/**
	 * Scans currently active windows on the system.
	 */
	public static List listWindows() {
		return platform.platformListWindows();
	}
	
	/**
	 * Returns a new list and leaves the input unchanged; every element must be a WindowInfo or the
	 * cast throws.
	 */
	public static List filterWindows(List windows, WindowMatcher m) {
		List filtered = new ArrayList();
		for (Object o : windows) {
			WindowInfo wnd = (WindowInfo) o;
			if (m.matches(wnd)) {
				filtered.add(wnd);
			}
		}
		return filtered;
	}
	
	
   // ======================== ABSTRACT ==============================
   
	/**
	 * Returns true if the window is visible
	 */
	protected abstract boolean platformIsVisible(WindowInfo wnd);
	
	
	/**
    * Repositions and resizes a window to the specified bounds.
    * @param x The new position of the left side of the window.
    * @param y The new position of the top of the window.
    * @param width The new width of the window.
    * @param height The new height of the window.
    * @return True if the window is successfully moved, otherwise false.
    */
   protected abstract boolean platformSetBounds(WindowInfo wnd, 
         int x, int y, int width, int height);
   
   
   /**
    * Scans currently active windows on the system.
    */
   protected abstract List platformListWindows();
}
