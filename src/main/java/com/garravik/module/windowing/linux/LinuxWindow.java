/*
 * Represents one X11 window for the WindowInfo API, keyed by its native handle. Title and class
 * are fetched on first request and then cached: the title through Xlib, falling back to xprop, and
 * the class through xprop. Equality and hashing depend only on the handle.
 */
package com.garravik.module.windowing.linux;

import com.sun.jna.platform.unix.X11;

import org.apache.log4j.Logger;

import jaltalio.WindowInfo;

public class LinuxWindow extends WindowInfo
{
	private static Logger logger = Logger.getLogger(LinuxWindow.class);
	
	private String title;
	private String className;
	private X11.Window windowHandle;
	private int state;
	
	/**
	 * Used by the wmctrl listing, which already knows the title. A null className defers the class
	 * lookup until it is first requested.
	 */
	protected LinuxWindow(String title, String className,
			int windowHandle)
	{
		this.title = title;
		this.className = className;
		this.windowHandle = new X11.Window(windowHandle);
		this.state = 0;
	}
	
	protected LinuxWindow(X11.Window windowHandle)
	{
		this.title = null;
		this.className = null; 
		this.windowHandle = windowHandle;
		this.state = 0;
	}
	
	@Override
	public String getTitle() {
		// Null means the title has not been fetched yet. Any stored value, even an empty string,
		// is reused on later calls.
		if(title == null)
		{
			try
			{
				if (windowHandle.intValue() == 0) {
					logger.error("Unable to get window title via Xlib; unexpected 0 value for window handle");
					title = "";
				} else {
					title = XlibUtilities.getWindowName(windowHandle);
				}
			}
			catch (XlibException ex)
			{
				logger.error("Unable to get window title via Xlib; falling back to WMCTRLWrapper", ex);
				// The xprop fallback returns raw xprop output when it cannot parse a title, so
				// that output is what gets cached.
				title = WMCTRLWrapper.getWindowTitle(getWindowId());
			}
			
		}
		return title;
	}
	
	@Override
	public String getClassName() {
		if(className == null)
		{
			className = WMCTRLWrapper.getWindowClass(windowHandle.intValue());
		}
		
		return className;
	}

	@Override
	public int getWindowId() {
		return windowHandle.intValue();
	}
	
	@Override
	public String toString()
	{
		// Calls the lazy getters, so building this string can start external commands.
		return "Handle: "+Integer.toString(this.getWindowId())+"\nTitle: "+this.getTitle()+"\nClassName: "+this.getClassName()+"\n";
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		if(obj != null && this.getClass().equals(obj.getClass()))
		{
			LinuxWindow other = (LinuxWindow)obj;
			return windowHandle == other.windowHandle
					|| (windowHandle != null && windowHandle.equals(other.windowHandle));
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return windowHandle.intValue();
	}
}
