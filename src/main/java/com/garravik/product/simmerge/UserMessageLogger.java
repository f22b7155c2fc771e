/*
 * Listener that turns error, warning and info messages meant for the user into multi-line text.
 * Each message is written through SimMerge.logger at info level, whatever its kind.
 */
package com.garravik.product.simmerge;

import jaltalio.NullListener;

/**
 * Listener for user messages that only logs the contents.
 */
final class UserMessageLogger extends NullListener {
	
	/**
	 * Shared instance.
	 */
	static final UserMessageLogger INSTANCE = new UserMessageLogger();

	/**
	 * Private constructor: use INSTANCE field.
	 */
	private UserMessageLogger() {
	}
	
	/**
	 * Only errors pass supportInfoAvailable through; the warning and info handlers below pass
	 * false.
	 */
	@Override
	public boolean onError(String message, String title,
			String details, boolean supportInfoAvailable) {
		SimMerge.logger.info(formatMessage("Error", message, title, details, supportInfoAvailable));
		return true;
	}
	
	@Override
	public boolean onWarning(String message, String title,
			String details) {
		SimMerge.logger.info(formatMessage("Warning", message, title, details, false));
		return true;
	}

	@Override
	public boolean onInfo(String message, String title,
			String details) {
		SimMerge.logger.info(formatMessage("Info", message, title, details, false));
		return true;
	}

	/**
	 * Builds a header line, then one indented line for each non-null field in the order title,
	 * message, details. For example, an error with title 'T' and message 'M' gives 'Error message
	 * displayed to user', '    Title: T' and '    Message: M' on separate lines.
	 */
	private String formatMessage(
			String messageType, String message, String title, String details,
			boolean supportInfoAvailable) {
		if (messageType == null) {
			throw new NullPointerException("messageType cannot be null");
		}
		String lineSeparator = System.getProperty("line.separator");
		String indent = "    ";
		StringBuilder sb = new StringBuilder(messageType);
		sb.append(" message displayed to user");
		if (supportInfoAvailable) {
			sb.append(" [support instructions included]");
		}
		if (title != null) {
			sb.append(lineSeparator);
			sb.append(indent);
			sb.append("Title: ");
			sb.append(title);
		}
		if (message != null) {
			sb.append(lineSeparator);
			sb.append(indent);
			sb.append("Message: ");
			sb.append(message);
		}
		if (details != null) {
			sb.append(lineSeparator);
			sb.append(indent);
			sb.append("Details: ");
			sb.append(details);
		}
		return sb.toString();
	}
	
}
