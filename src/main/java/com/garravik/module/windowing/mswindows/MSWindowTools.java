/*
 * Lists the platform's windows by starting at the native top window and following the next-window
 * chain, wrapping each id in an MSWindowHandle. Activation and bounds changes go to native calls,
 * and a window id of 0 is treated as no window.
 */
package com.garravik.module.windowing.mswindows;

import java.util.ArrayList;
import java.util.List;

import jaltalio.WindowInfo;
import jaltalio.WindowTools;

public class MSWindowTools extends WindowTools {
	static{
		System.loadLibrary("WindowTools");
	}
	
	private static native int NATIVEgetTopWindow();
	private static native int NATIVEgetNextWindow(int windowId);
	private static native boolean NATIVEsetWindowActive(int windowId);
	private static native boolean NATIVEsetWindowPos(int windowId, int x, int y, int width, int height);
	
	@Override
	protected boolean platformIsVisible(WindowInfo win) {
		// An id of 0 returns false without calling native code.
		if(win.getWindowId() != 0)
		{
			return NATIVEsetWindowActive(win.getWindowId());
		}
		else
		{
			return false;
		}
	}

	@Override
	protected boolean platformSetBounds(WindowInfo win, int x, int y, int width, int height) {
		if(win.getWindowId() != 0)
		{
			return NATIVEsetWindowPos(win.getWindowId(), x, y, width, height);
		}
		else
		{
			return false;
		}
	}

	@Override
	protected List platformListWindows() {
		List winList = new ArrayList();
		WindowInfo win = new MSWindowHandle(NATIVEgetTopWindow());
		// The walk stops at the first id of 0, so a chain that starts at 0 gives an empty list.
		while(win.getWindowId() != 0)
		{
			winList.add(win);
			win = new MSWindowHandle(NATIVEgetNextWindow(win.getWindowId()));
		}
		return winList;
	}
}
