/*
 * Checked exception reporting a failed Xlib call, carrying only a message.
 */
package com.garravik.module.windowing.linux;

public class XlibException extends Exception
{

	public XlibException(String msg) {
		super(msg);
	}

}
