/*
 * Client side of the ObjectStream call protocol: invoke checks a method name and its arguments
 * against interfaceClass, writes the call and blocks reading exactly one reply, so calls on one
 * stream must not overlap. dispose sends the NullStreamObject shutdown marker and expects the same
 * marker back; finalize repeats that when the stub is collected, ignoring errors.
 */
package com.garravik.module.matlab.internal.objectstream;

import java.io.IOException;
import java.io.Serializable;

public final class StreamObjectStub {
	private ObjectStream objStream;
	private Class interfaceClass;

	public StreamObjectStub(ObjectStream objStream, Class interfaceClass) {
		this.objStream = objStream;
		this.interfaceClass = interfaceClass;
	}

	public final Object invoke(String methodName, final Serializable... params) throws ObjectStreamException {
		Object result = null;
		ObjectStreamMethod method = new ObjectStreamMethod(methodName, params);

		// Rejected calls never touch the stream, so a bad signature leaves the request and reply
		// order intact.
		if (method.isMethodOf(interfaceClass)) {
			try {
				objStream.writeStreamObject(method);
				result = objStream.readStreamObject();

				// The server encodes a null or void return as this marker.
				if (result instanceof NullStreamObject) {
					result = null;
				}
			} catch (IOException e) {
				throw new ObjectStreamException(e);
			} catch (ClassNotFoundException e) {
				throw new ObjectStreamException(e);
			}

		} else {
			throw new ObjectStreamException(
					"Method signature " + method + " is invalid for class " + interfaceClass.getCanonicalName());
		}

		return result;
	}

	public void dispose() throws ObjectStreamException {
		try {
			objStream.writeStreamObject(new NullStreamObject());

			if (!(objStream.readStreamObject() instanceof NullStreamObject)) {
				throw new ObjectStreamException(interfaceClass.getName() + " terminated improperly");
			}
		} catch (IOException e) {
			throw new ObjectStreamException("Can't dispose " + interfaceClass.getName(), e);
		} catch (ClassNotFoundException e) {
			throw new ObjectStreamException("Can't dispose " + interfaceClass.getName(), e);
		}
	}

	@Override
	public void finalize() {
		try {
			dispose();
		} catch (ObjectStreamException e) {
			// Ignore
		}
	}
}
