/*
 * Wraps the wmctrl and xprop command-line tools. Each method starts a process through ProcessUtil
 * and waits for it to exit, then parses its text output or judges success by its exit code. It
 * supplies window listing and title lookup when Xlib fails, and class lookup, activation and
 * move/resize for LinuxWindow and LinuxWindowProvider. A non-zero exit or an interrupted wait is
 * at most logged, so parsing still runs on whatever output was produced.
 */
package com.garravik.module.windowing.linux;

import com.garravik.module.util.ProcessUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import jaltalio.WindowInfo;

public class WMCTRLWrapper
{
	private static final Logger logger = Logger.getLogger(WMCTRLWrapper.class);
	/**
	 * Matches one wmctrl -l line. Group 1 is a 0x id with exactly eight hex digits, group 2 a
	 * possibly negative desktop number, group 3 one non-space token, and group 4 the rest, taken
	 * as the title. For example, "0x03a00007  0 host Terminal" gives id 60817415 and title
	 * Terminal.
	 */
	private static final Pattern windowEntryPattern = Pattern.compile("(0x[\\da-fA-F]{8})\\s+(-?\\d+)\\s+(\\S+)\\s+(.+)");
	
	/**
	 * @return List&lt;WindowInfo&gt;
	 */
	
	protected static List listWindows()
	{
		List list = new ArrayList();
		Process process = ProcessUtil.startProcess("wmctrl -l", null, null);
		
		int exitValue = -1;
		try
		{
			exitValue = process.waitFor();
			
			if (exitValue != 0)
			{
				// TODO log error
			}
		}
		catch (InterruptedException e)
		{
		}

		// Output is read only after the wait. A line that fails to parse is logged and skipped, so
		// the list may be empty or partial.
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String windowEntryName = null;
		
		try
		{
			while((windowEntryName = reader.readLine()) != null)
			{
				WindowInfo windowInfo = parseWindowEntry(windowEntryName);
				
				if (windowInfo != null)
				{
					list.add(windowInfo);
					logger.debug("Found window: "+ Integer.toHexString(windowInfo.getWindowId())+"\t"+windowInfo.getTitle() );
				}
			}
		} catch (IOException ex)
		{
			logger.error(ex);
		}
		
		return list;
	}
	
	private static WindowInfo parseWindowEntry(String entry)
	{
		logger.debug("Parsing wmctrl entry: "+entry);
		Matcher matcher = windowEntryPattern.matcher(entry);
		if (matcher.matches())
		{
			// Integer.decode accepts the 0x prefix. Ids above 0x7fffffff throw
			// NumberFormatException, which is not caught here.
			int windowHandle = Integer.decode(matcher.group(1));
			String title = matcher.group(4).trim();
			// The class is left null so LinuxWindow looks it up later through xprop.
			WindowInfo windowInfo = new LinuxWindow(title, null, windowHandle);
			return windowInfo;
		}
		else
		{
			logger.error("Unable to parse wmctrl entry: "+entry);
		}
		
		return null;
	}
	
	protected static int getActiveWindow()
	{
		
		Process process = ProcessUtil.startProcess("xprop -root _NET_ACTIVE_WINDOW", null, null);
		ByteArrayOutputStream pOut = new ByteArrayOutputStream();
		ByteArrayOutputStream pErr = new ByteArrayOutputStream();
        ProcessUtil.pipeOutput(process, new PrintStream(pOut), new PrintStream(pErr));

		int exitValue = -1;
		try
		{
			exitValue = process.waitFor();
			
			if (exitValue != 0)
			{
				logger.warn("xprop command failed. Problem: "+pErr.toString());
			}
		}
		catch (InterruptedException ex)
		{
			logger.warn("Problem found while running the xprop command", ex);
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(pOut.toByteArray())));
		String line = null;
		
		try
		{
			while ((line = reader.readLine()) != null)
			{
				final String TOKEN = "_NET_ACTIVE_WINDOW(WINDOW): window id # ";
				if (line.startsWith(TOKEN))
				{
					// Everything after the token must be a number Integer.decode accepts; for
					// example, "0x2a00007" gives 44040199. When no line carries the token, -1 is
					// returned.
					int decode = Integer.decode(line.substring(TOKEN.length()));
					logger.debug("active window: "+decode+"d, "+Integer.toHexString(decode)+"h");
					return decode;
				}
			}
		} catch (IOException ex)
		{
		}
		
		logger.error("Couldn't find active window.");
		return -1;
		
	}

	/**
	 * 
	 * @param windowId -
	 *            the id of a window
	 * @return the title of the given window id, or the raw xprop output if it can't be parsed
	 */
	public static String getWindowTitle(int windowId)
	{
		Process process = ProcessUtil.startProcess("xprop -id " + windowId  + " WM_NAME", null, null);
		ByteArrayOutputStream pOut = new ByteArrayOutputStream();
		ByteArrayOutputStream pErr = new ByteArrayOutputStream();
		ProcessUtil.pipeOutput(process, new PrintStream(pOut), new PrintStream(pErr));

		int exitValue = -1;
		try
		{
			exitValue = process.waitFor();

			if (exitValue != 0)
			{
				logger.warn("xprop command failed - " + pErr.toString());
			}
		} catch (InterruptedException ex)
		{
			logger.warn("Problem found while running the xprop command", ex);
		}

		String xpropResult = pOut.toString();

		// The whole output must match, and only the STRING type is accepted. For example,
		// WM_NAME(STRING) = "Editor" followed by a newline yields Editor, while any other form
		// returns the raw output.
		Pattern p = Pattern.compile("WM_NAME[(]STRING[)] = \"(.+)\"\\s*");
		Matcher matcher = p.matcher(xpropResult);
		String title = xpropResult;
		if (matcher.matches())
		{
			title = matcher.group(1);
			if(title != null) title = title.trim();
		} else
		{
			logger.warn("Unable to parse window title from xprop results, expected format: 'WM_NAME(STRING) = "
					+ "\"<window_title>\"<newline>' . xprop result: " + xpropResult);
		}

		return title;
	}
	
	public static String getWindowClass(int windowId)
	{
		Process process = ProcessUtil.startProcess("xprop -id " + windowId  + " WM_CLASS", null, null);
		ByteArrayOutputStream pOut = new ByteArrayOutputStream();
		ByteArrayOutputStream pErr = new ByteArrayOutputStream();
		ProcessUtil.pipeOutput(process, new PrintStream(pOut), new PrintStream(pErr));

		int exitValue = -1;
		try
		{
			exitValue = process.waitFor();

			if (exitValue != 0)
			{
				// TODO log error
			}
		} catch (InterruptedException ex)
		{
		}

		String strOut = pOut.toString();
		
		logger.debug("Looking up class of window "+Integer.toHexString(windowId));
		// Returns everything after the first '=', including the leading space and the trailing
		// newline; for example, ' "a", "b"' plus a newline. Without an '=', the whole output comes
		// back.
		int eqloc = strOut.indexOf('=');
		if(eqloc >= 0)
		{
			strOut = strOut.substring(eqloc + 1);
			logger.debug(strOut);
		}
		else
		{
			logger.debug(strOut);
		}
		
		return strOut;
	}

	public static boolean setWindowActive(int windowId)
	{
		// The -i flag makes wmctrl read the argument as a numeric id, and -a activates that
		// window. Success means exit code 0.
		final int returnCode = ProcessUtil.runCommand("wmctrl -i -a " + windowId);
		logger.debug("setWindowActive return code: "+returnCode);
		return returnCode == 0;
	}
	
	public static boolean setWindowBounds(int windowId, int x, int y, int width, int height)
	{
		// The -e option takes gravity,x,y,w,h with gravity 0, so x=10, y=20, w=800, h=600 gives
		// "-e 0,10,20,800,600".
		String cmd = "wmctrl -i -r " + windowId + " -e "
				+ String.format("%1$d,%2$d,%3$d,%4$d,%5$d", 0,x,y,width,height);
		logger.debug("cmd = " + cmd);
		Process process = ProcessUtil.startProcess(cmd, null, null);
		
		int exitValue = -1;
		try
		{
			exitValue = process.waitFor();

			if (exitValue != 0)
			{
				// TODO log error
			}
		} catch (InterruptedException ex)
		{
		}

		boolean noError = process.exitValue() == 0;
		return noError;
	}
	
	/**
	 * Manual check that logs the active window and prints the class of one fixed window id.
	 */
	public static void main(String[] args) {
		Random r = new Random(System.currentTimeMillis());
		r.nextInt(600);
		getActiveWindow();
		
		System.out.println(getWindowClass(0x02800126));
	}

}
