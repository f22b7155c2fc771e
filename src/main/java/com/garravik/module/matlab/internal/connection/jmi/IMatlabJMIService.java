package com.garravik.module.matlab.internal.connection.jmi;

import com.garravik.module.matlab.internal.objectstream.ObjectStreamException;

/**
 * The service a running MATLAB offers over a socket: statements are evaluated there and their
 * output is read back as text.
 */
public interface IMatlabJMIService {
	/**
	 * Each method is a call across the socket, so any of them can fail with ObjectStreamException,
	 * even the availability check.
	 */
	boolean isMatlabAvailable() throws ObjectStreamException;

	Integer evalString(String cmd) throws ObjectStreamException;

	void clearOutputBuffer() throws ObjectStreamException;

	String getOutputBuffer() throws ObjectStreamException;
}
