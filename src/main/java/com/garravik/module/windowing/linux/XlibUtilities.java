package com.garravik.module.windowing.linux;

import com.garravik.module.platform.Architecture;

import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.platform.unix.X11;
import com.sun.jna.platform.unix.X11.Display;
import com.sun.jna.platform.unix.X11.Window;
import com.sun.jna.platform.unix.X11.WindowByReference;
import com.sun.jna.platform.unix.X11.XTextProperty;
import com.sun.jna.platform.unix.X11.XWindowAttributes;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class XlibUtilities
{
	private static final Logger logger = Logger.getLogger(XlibUtilities.class);

	/**
	 * Examples of how to query the X server (Xlib)
	 * 
	 * @param args
	 */
	public static void main(String[] args) throws XlibException {
		List<Window> windowList = listClientWindows();
		for(Window w : windowList)
		{
			String winHex = Integer.toHexString(w.intValue());
			String winName = getWindowName(w);
			logger.debug("0x"+winHex+": "+winName);
		}
		moveAndResizeWindow(new Window(0x01300007), 100, 100, 600, 400);
	}


	/**
	 * Returns the ids in the root window's _NET_CLIENT_LIST, up to 10000 entries. The display is
	 * closed before the data is read.
	 */
	public static List listClientWindows() throws XlibException
	{
		X11 x11 = X11.INSTANCE;
		X11.Display display = x11.XOpenDisplay(null);
		X11.Window rootWindow = x11.XDefaultRootWindow(display);

		List windowList = new ArrayList();
		// get the list of client windows managed by the x server
		X11.Atom atom = x11.XInternAtom(display, "_NET_CLIENT_LIST", false);
		NativeLong offset = new NativeLong(0); // offset into data
		// The property length is counted in 32-bit units, so this caps the list at 10000 handles.
		int maxNumOfWindowHandles = 10000;
		NativeLong length = new NativeLong(maxNumOfWindowHandles); // number of long values to return
		X11.AtomByReference actualTypeReturn = new X11.AtomByReference();
		PointerByReference propertyReturn = new PointerByReference();
		IntByReference actualFormatReturn = new IntByReference();
		NativeLongByReference numItemsReturn = new NativeLongByReference();
		NativeLongByReference bytesAfterReturn = new NativeLongByReference();
		int status = x11.XGetWindowProperty(display, rootWindow, atom, offset, length, false, new X11.Atom(0L), /* any property type */
				actualTypeReturn, actualFormatReturn, /* actualFormatReturn */
				numItemsReturn, bytesAfterReturn, propertyReturn);
		// Closed on both paths, before the status check, so the early throw doesn't leak the
		// connection.
		x11.XCloseDisplay(display); // must close display!
		if (status != 0) 
		{
			throw new XlibException("XGetWindowProperty('_NET_CLIENT_LIST') failed.");
		}

		Pointer pValue = propertyReturn.getValue();
		if (pValue == null)
		{
			return windowList;
		}
		int numWindows = numItemsReturn.getValue().intValue();

		Architecture architecture = Architecture.detectArch();
		// Item width follows the client's native long: 4 bytes on X86 and 8 on other
		// architectures, as Xlib delivers format-32 properties as C longs.
		if (Architecture.X86.equals(architecture)) {
			// NOTE: on a 32-bit architecture, the Window handles are 32-bit values
			int[] data = pValue.getIntArray(0, numWindows);
			for (int idx = 0; idx < numWindows; idx++) {
				int value = data[idx];
				windowList.add(new Window(value));
			}
		} else {
			// NOTE: otherwise the Window handles are treated as 64-bit values
			long[] data = pValue.getLongArray(0, numWindows);
			for (int idx = 0; idx < numWindows; idx++) {
				long value = data[idx];
				windowList.add(new X11.Window(value));
				
			}
		}

		return windowList;
	}

	/**
	 * Throws XlibException when XGetWMName returns 0, meaning the window has no WM_NAME or the
	 * call failed.
	 */
	public static String getWindowName(Window w) throws XlibException
	{
		X11 x11 = X11.INSTANCE;
		X11.Display display = x11.XOpenDisplay(null);

		XTextProperty windowName = new XTextProperty();
		int status = x11.XGetWMName(display, w, windowName);
		x11.XCloseDisplay(display); // must close display!
		if (status == 0) 
		{
			throw new XlibException("XGetWMName failed.");
		}
		
		return windowName.value;
	}

	/**
	 * Asks the window manager to move and resize the window by sending a _NET_MOVERESIZE_WINDOW
	 * client message to the root window. An argument of -1 leaves that field unset. Returns false
	 * only when XSendEvent fails, not when the window manager ignores the request.
	 */
	public static boolean moveAndResizeWindow(X11.Window window, int x, int y, int width, int height) 
	{
		X11 x11 = X11.INSTANCE;
		X11.Display display = x11.XOpenDisplay(null);

		// SubstructureRedirectMask | SubstructureNotifyMask | ResizeRedirectMask
		NativeLong eventMask = new NativeLong(1835008L);
		X11.XEvent xev = new X11.XEvent();
		String message_type = "_NET_MOVERESIZE_WINDOW";

		long directionFlags = 0;
		// bit 0-3: direction (used if this is a resize call)
		// bit 4-7: source indication (0: unknown; 1: normal app; 2: pager: 3: others)
		// bit 8: X is present
		// bit 9: Y is present
		// bit 10: W is present
		// bit 11: H is present

		if (x != -1)
			directionFlags += (1 << 8);
		// Example: all four values given sets bits 8 to 11, so the flags are 0xF00 (3840), with
		// gravity and source both 0.
		if (y != -1)
			directionFlags += (1 << 9);
		if (width != -1)
			directionFlags += (1 << 10);
		if (height != -1)
			directionFlags += (1 << 11);

		logger.info(Long.toBinaryString(directionFlags));
		
		xev.xclient.display = display;
		xev.xclient.type = 33; // ClientMessage
		xev.xclient.serial = new NativeLong(0);
		xev.xclient.send_event = 1;
		xev.xclient.message_type = x11.XInternAtom(display, message_type, false);
		xev.xclient.window = window;
		xev.xclient.format = 32;
		xev.xclient.data.l[0] = new NativeLong(directionFlags); // 32 bits
		xev.xclient.data.l[1] = new NativeLong(x); // leftX
		xev.xclient.data.l[2] = new NativeLong(y); // topY
		xev.xclient.data.l[3] = new NativeLong(width); // width
		xev.xclient.data.l[4] = new NativeLong(height); // height

		logger.info("setWindowPos: window=" + Long.toHexString(window.longValue()) + String.format("; x,y,w,h=%1$d,%2$d,%3$d,%4$d", x,y,width,height));
		int status = x11.XSendEvent(display, x11.XDefaultRootWindow(display), 0, eventMask, xev);
		// Flushed before closing so the queued event is actually delivered.
		x11.XFlush(display);
		x11.XCloseDisplay(display);
		if (status == 0) {
			logger.error("setWindowPos: XSendEvent failed (" + message_type + ")");
			return false;
		}
		
		return true;
	}
	
	/**
	 * 
	 * @param windowHandle -
	 *            the id of the window to retrieve bounds for
	 * @return A Java rectangle that describes the screen-pixels bounds for the specified window
	 */
	public static Rectangle getWindowBounds(long windowHandle) throws XlibException
	{
		X11 x11 = X11.INSTANCE;
		Display display = x11.XOpenDisplay((String) null);

		Window childWindow = new Window(windowHandle);
		WindowByReference X11RootWindow = new WindowByReference();
		WindowByReference X11ParentWindow = new WindowByReference();
		PointerByReference pointerChildrenWindows = new PointerByReference();
		IntByReference numChildren = new IntByReference();

		try
		{
		Rectangle relativeRectangle = getWindowRect(x11, display, childWindow);
		int x = relativeRectangle.x;
		int y = relativeRectangle.y;
		int width = relativeRectangle.width;
		int height = relativeRectangle.height;
		Window rootWindow = null;

		while (true)
		{
			// find the parent of this window
			int status = x11.XQueryTree(display, childWindow, X11RootWindow, X11ParentWindow, pointerChildrenWindows, numChildren);
			if (status == 0)
			{
				throw new XlibException("XQueryTree failed when getting the window position.");
			}
		
			rootWindow = X11RootWindow.getValue();
			Window parentWindow = X11ParentWindow.getValue();
			
			// move to the parent window and keep track of the relative
			// x,y position
			childWindow = parentWindow;

			relativeRectangle = getWindowRect(x11, display, childWindow);
			x += relativeRectangle.x;
			y += relativeRectangle.y;

			// break if we've reached
			// the root window
			if (childWindow.equals(rootWindow))
				break;

		}

		Rectangle result = new Rectangle(x, y, width, height);
		logger.debug("Final window position: " + result);
		return result;
		}
		finally
		{
			x11.XCloseDisplay(display);
		}
	}

	/**
	 * 
	 * @param x11
	 * @param display
	 * @param window
	 * @return a "relative rectangle" that describes the dimensions
	 *         and (x,y) pixel position of the specified window
	 */
	private static Rectangle getWindowRect(X11 x11, X11.Display display, Window window) throws XlibException {
		if (logger.isDebugEnabled())
		{
			XTextProperty windowIdProperty = new XTextProperty();
			x11.XGetWMName(display, window, windowIdProperty);
			// Logged at trace level, but only fetched when debug is enabled.
			logger.trace("Window name: " + windowIdProperty.value);
		}

		XWindowAttributes attr = new XWindowAttributes();
		if (x11.XGetWindowAttributes(display, window, attr) == 0)
		{
			throw new XlibException("XGetWindowAttributes failed when trying to lookup window position and dimensions.");
		}
		logger.trace("relative x,y=" + attr.x + "," + attr.y);
		logger.trace("relative w,h=" + attr.width + "," + attr.height);
		logger.trace("relative border width=" + attr.border_width);

		// it seems we need to check the border_width of the window, in order
		// to correctly calculate the absolute window position
		int x = attr.x;
		int y = attr.y;
		int width = attr.width;
		int height = attr.height;

		int border_width = attr.border_width;
		if (border_width > 0)
		{
			// shift x,y by border_width
			x += border_width;
			y += border_width;

			// the width,height are reduced by 2x because we're
			// only adding an offset of the left edge, not both
			// left and right edges
			width -= 2 * border_width;
			height -= 2 * border_width;

		}

		Rectangle relativeRectangle = new Rectangle(x, y, width, height);
		logger.trace("relative rectangle=" + relativeRectangle);
		return relativeRectangle;
	}

}
