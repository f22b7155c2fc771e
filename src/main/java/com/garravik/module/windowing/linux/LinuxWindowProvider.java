/*
 * Implements the WindowTools platform hooks for Linux. Listing tries the Xlib client list first
 * and falls back to wmctrl when Xlib throws. Activation and move/resize always go through wmctrl
 * commands, and a window id of 0 makes either one return false without running anything.
 */
package com.garravik.module.windowing.linux;

import com.sun.jna.platform.unix.X11;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import jaltalio.WindowInfo;
import jaltalio.WindowTools;

public class LinuxWindowProvider extends WindowTools {
	private static Logger logger = Logger.getLogger(LinuxWindowProvider.class);

	private static boolean activateWindowById(int id) {
		return WMCTRLWrapper.setWindowActive(id);
	}

	private static boolean moveResizeWindow(int windowId, int x, int y, int width, int height)
	{
		return WMCTRLWrapper.setWindowBounds(windowId, x, y, width, height);
	}

	@Override
	protected boolean platformIsVisible(WindowInfo win) {
		if (win.getWindowId() != 0)
			return activateWindowById(win.getWindowId());

		return false;
	}

	@Override
	protected boolean platformSetBounds(WindowInfo win, int x, int y, int width, int height) {
		if (win.getWindowId() != 0)
			return moveResizeWindow(win.getWindowId(), x, y, width, height);

		return false;
	}

	@Override
	protected List platformListWindows() {
		List results = new ArrayList();
		try {

			List<X11.Window> windows = XlibUtilities.listClientWindows();
			for (X11.Window w : windows) {
				// Xlib entries carry only a handle, so their title and class are fetched later,
				// when first requested.
				results.add(new LinuxWindow(w));
			}

			return results;
		} catch (XlibException ex) {
			logger.error("Unable to list windows via Xlib; falling back to WMCTRLWrapper", ex);
			// Entries from this fallback already hold their wmctrl titles.
			return WMCTRLWrapper.listWindows();
		}
	}

}
