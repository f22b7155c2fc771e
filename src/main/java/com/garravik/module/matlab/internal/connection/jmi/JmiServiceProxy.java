/*
 * Implements IMatlabJMIService by forwarding each call as a method name plus arguments through the
 * StreamObjectStub and casting the returned object to the declared type. A remote null or void
 * return arrives as null. dispose runs the stream's shutdown handshake and is skipped when no stub
 * was given.
 */
package com.garravik.module.matlab.internal.connection.jmi;

import com.garravik.module.matlab.internal.objectstream.ObjectStreamException;
import com.garravik.module.matlab.internal.objectstream.StreamObjectStub;

final class JmiServiceProxy implements IMatlabJMIService {
	
	private StreamObjectStub stub = null;
	
	public JmiServiceProxy(final StreamObjectStub stub) {
		this.stub = stub;
	}
	
	@Override
	public boolean isMatlabAvailable() throws ObjectStreamException {
		return (Boolean) stub.invoke("isMatlabAvailable");
	}

	@Override
	public Integer evalString(final String cmd) throws ObjectStreamException {
		return (Integer) stub.invoke("evalString", cmd);
	}
	
	@Override
	public void clearOutputBuffer() throws ObjectStreamException {
		stub.invoke("clearOutputBuffer");
	}

	@Override
	public String getOutputBuffer() throws ObjectStreamException {
		return (String) stub.invoke("getOutputBuffer");
	}

	public void dispose() throws ObjectStreamException {
		if (stub != null) {
			stub.dispose();
		}
	}
}
