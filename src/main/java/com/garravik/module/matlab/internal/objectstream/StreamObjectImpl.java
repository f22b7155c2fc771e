/*
 * Serves method calls arriving on an ObjectStream by invoking them reflectively on impl and
 * writing one reply per request. A NullStreamObject from the peer is the shutdown request: impl's
 * dispose is called if it has one, a reply is sent and the loop ends. Any other failure ends the
 * loop after writing the exception to the peer.
 */
package com.garravik.module.matlab.internal.objectstream;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

public class StreamObjectImpl implements Runnable {
	private ObjectStream objStream;
	private Object impl;

	public StreamObjectImpl(final ObjectStream objStream, final Object impl) {
		this.objStream = objStream;
		this.impl = impl;
	}

	@Override
	public void run() {
		try {
			while (true) {
				Object o = objStream.readStreamObject();

				if (o instanceof ObjectStreamMethod) {
					ObjectStreamMethod method = (ObjectStreamMethod) o;
					sendReturnVal(method, invokeMethod(method));
				} else if (o instanceof NullStreamObject) {
					// If impl has no matching dispose, invokeMethod returns null and a
					// NullStreamObject reply is still sent, which is what StreamObjectStub.dispose
					// waits for.
					ObjectStreamMethod method = new ObjectStreamMethod("dispose");
					try {
						sendReturnVal(method, invokeMethod(method));
					} catch (final ObjectStreamException e) {
						// Ignore
					}

					return;
				} else {
					throw new ObjectStreamException("ObjectStreamMethod expected, got " + o.getClass().getName());
				}
			}
		} catch (Exception e) {
			try {
				if (!(e instanceof ObjectStreamException)) {
					// Other exceptions are wrapped so the peer always receives an
					// ObjectStreamException.
					e = new ObjectStreamException(e);
				}

				objStream.writeStreamObject(e);
			} catch (IOException e1) {
				// Ignore
			}

		}
	}

	private Object invokeMethod(final ObjectStreamMethod method) throws ObjectStreamException {
		Object o = null;

		// When isMethodOf rejects the impl class, nothing is called and null is returned.
		if (method.isMethodOf(impl.getClass())) {
			try {
				o = impl.getClass().getMethod(method.getMethodName(), method.getParamTypes())
						.invoke(impl, method.getParams());
			} catch (NoSuchMethodException e) {
				throw new ObjectStreamException("Unable to call " + method, e);
			} catch (IllegalArgumentException e) {
				throw new ObjectStreamException("Unable to call " + method, e);
			} catch (IllegalAccessException e) {
				throw new ObjectStreamException("Unable to call " + method, e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				// The target method's own exception is unwrapped so the peer sees the real cause.
				throw new ObjectStreamException("Exception in method " + method, (cause == null) ? e : cause);
			}
		}

		return o;
	}

	private void sendReturnVal(final ObjectStreamMethod method, final Object o)
			throws ObjectStreamException, IOException {
		// A null fails instanceof and falls to the else branch, where it is sent as a
		// NullStreamObject marker; a void method gives the same reply.
		if (o instanceof Serializable) {
			objStream.writeStreamObject((Serializable) o);
		} else {
			if (o != null) {
				throw new ObjectStreamException("Return value of " + method + " isn't serializable");
			}

			objStream.writeStreamObject(new NullStreamObject());
		}
	}
}
