package com.garravik.product.simmerge;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Date and comparison helpers.
 */
public final class DateHelper {

	/** The form of a date on the command line, e.g. 2024-01-31. */
	static final String DATE_PATTERN = "yyyy-MM-dd";

	private DateHelper() {
	}

	/**
	 * @return Whether the text is a date of the form yyyy-MM-dd that exists in the calendar.
	 */
	public static boolean isValidDate(String text) {
		return parseDate(text) != null;
	}

	/**
	 * @return The date of the text of the form yyyy-MM-dd, or null if it is none.
	 */
	public static Date parseDate(String text) {
		// The pattern check is needed because parse reads only a prefix: it rejects forms such as
		// 2024-1-5 or 2024-01-05x that SimpleDateFormat would accept.
		if (text == null || !text.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
		// Without leniency, 2024-02-30 is rejected instead of rolling over into March.
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * @param yyyymmdd a date written as a number, e.g. 20251001
	 * @return The start of that day in the default time zone.
	 */
	public static Date toDate(int yyyymmdd) {
		Calendar cal = Calendar.getInstance();
		// Clearing zeroes the time fields, so the result is midnight.
		cal.clear();
		// For 20251001 this gives year 2025, month 9 (October, zero-based) and day 1.
		cal.set(yyyymmdd / 10000, yyyymmdd / 100 % 100 - 1, yyyymmdd % 100);
		return cal.getTime();
	}

	/**
	 * @return Whether both are null or equal.
	 */
	public static boolean equal(Object a, Object b) {
		return Objects.equals(a, b);
	}
}
