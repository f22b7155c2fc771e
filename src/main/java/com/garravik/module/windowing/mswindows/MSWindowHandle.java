/*
 * Wraps an integer native window handle and fetches its title, class name and process id through
 * native calls. The native library is loaded when the class initializes. Each value is cached
 * after its first lookup, and equality and hash code depend only on the handle.
 */
package com.garravik.module.windowing.mswindows;

import jaltalio.WindowInfo;

public class MSWindowHandle extends WindowInfo {
	static{
		System.loadLibrary("WindowHandle");
	}
	
	private int handle;
	private String windowTitle = null;
	private String className = null;
	private int processId;

	protected MSWindowHandle(int handle)
	{
		this.handle = handle;
		processId = 0;
	}
	
	private static native int _getWindowProcId(int handle);
	private static native String _getClassName(int handle);
	private static native String _getWindowTitle(int handle);

	@Override
	public String getTitle()
	{
		// A null native result leaves the field null, so the native lookup runs again on the next
		// call.
		if(windowTitle == null){
			windowTitle = _getWindowTitle(handle);
		}
		
		return windowTitle;
	}
	
	@Override
	public String getClassName(){
		if(className == null){
			className = _getClassName(handle);
		}
		
		return className;
	}
	
	public int getProcessId()
	{
		// Zero marks an id not yet fetched, so a native result of 0 is queried again on every
		// call.
		if(processId == 0)
		{
			processId = _getWindowProcId(handle);
		}
		
		return processId;
	}
	
	@Override
	public int getWindowId()
	{
		return handle;
	}
	
	@Override
	public String toString()
	{
		String out = "Handle: " + Integer.toString(getWindowId()) + "\n";
		out += "Title: " + getTitle() + "\n";
		out += "ClassName: " + getClassName() + "\n";
		out += "PID: " + Integer.toString(getProcessId()) + "\n";
		return out;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null || !this.getClass().equals(obj.getClass()))
			return false;
		
		MSWindowHandle other = (MSWindowHandle)obj;
		return handle == other.handle;
	}
	
	@Override
	public int hashCode()
	{
		return handle;
	}
}
