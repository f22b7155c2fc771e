/*
 * Formats elapsed milliseconds as text in three layouts. In every layout the seconds are
 * zero-padded to two digits and the larger fields are not padded. main sleeps briefly and prints
 * the measured time in two of the layouts.
 */
package com.garravik.module.util;

public class TimeUtilities {
	/**
	 * Milliseconds are dropped. Example: 90061000 is 90061 seconds, which gives 1 day, a remainder
	 * of 3661, then 1 hour, 1 minute and 1 second, so the result is "1+1:1:01".
	 */
	public static String formatDaysHms(long elapsedTimeMillis) {
		long seconds = elapsedTimeMillis/1000;
        long days = seconds / (24*3600);
        seconds = seconds % (24*3600);
        long hours = seconds / 3600;
        seconds %= 3600;
        long minutes = seconds / 60;
        seconds %= 60;
        StringBuffer buffer = new StringBuffer();
        buffer.append(days);
        buffer.append("+");
        buffer.append(hours);
        buffer.append(":");
        buffer.append(minutes);
        buffer.append(":");
        // Only seconds are padded, so 61 seconds prints as "0+0:1:01".
        if(seconds < 10) buffer.append(0);
        buffer.append(seconds);
        return buffer.toString();
	}
	
	/**
	 * Hours are not wrapped into days. Milliseconds are zero-padded to three digits: 3723045
	 * gives "1:2:03.045".
	 */
	public static String formatHmsMillis(long elapsedTimeMillis) {
		long seconds = elapsedTimeMillis/1000;
        long hours = seconds / 3600;
        seconds %= 3600;
        long minutes = seconds / 60;
        seconds %= 60;
        StringBuffer buffer = new StringBuffer();
        buffer.append(hours);
        buffer.append(":");
        buffer.append(minutes);
        buffer.append(":");
        if(seconds < 10) buffer.append(0);
        buffer.append(seconds);
        buffer.append(".");
        // The remainder of the full input, not of seconds, supplies the millisecond digits.
        buffer.append(String.format("%03d", elapsedTimeMillis%1000));
        return buffer.toString();
	}
	
	/**
	 * Minutes are unbounded, for example 3723045 gives "62:03.045".
	 */
	public static String formatMsMillis(long elapsedTimeMillis) {
		long seconds = elapsedTimeMillis/1000;
        long minutes = seconds / 60;
        seconds %= 60;
        StringBuffer buffer = new StringBuffer();
        buffer.append(minutes);
        buffer.append(":");
        if(seconds < 10) buffer.append(0);
        buffer.append(seconds);
        buffer.append(".");
        buffer.append(String.format("%03d", elapsedTimeMillis%1000));
        return buffer.toString();
	}
	
	// test
	public static void main(final String[] args) {
		long start = System.currentTimeMillis();
		
		try {
			// The printed values are at least 10.913 seconds, for example "0+0:0:10" and
			// "0:0:10.913" or slightly more.
			Thread.sleep(10913);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		long end = System.currentTimeMillis();
		
		System.out.println(formatDaysHms(end-start));
		System.out.println(formatHmsMillis(end-start));
	}
}
