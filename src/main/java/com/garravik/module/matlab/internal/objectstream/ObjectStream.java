package com.garravik.module.matlab.internal.objectstream;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Exchanges serialized objects over a pair of streams, one object per call.
 */
public class ObjectStream {
	private final ObjectOutputStream out;
	private final ObjectInputStream in;

	public ObjectStream(final OutputStream outStream, final InputStream inStream) throws IOException {
		// The output header is flushed before the input is opened, since opening the input waits
		// for the other end's header; otherwise both ends would wait for each other.
		out = new ObjectOutputStream(new BufferedOutputStream(outStream));
		out.flush();
		in = new ObjectInputStream(inStream);
	}

	/**
	 * Sends one object and flushes it, so the peer's readStreamObject returns without waiting for
	 * more.
	 */
	public void writeStreamObject(final Serializable o) throws IOException {
		// Forgets the objects sent before, so each call is sent whole; the buffer sends it in one
		// write.
		out.reset();
		// Without the reset, an object sent again after a change would arrive in its first state,
		// as a back-reference.
		out.writeObject(o);
		out.flush();
	}

	/**
	 * Blocks until the other end writes; an EOFException means the other end closed the stream.
	 */
	public Object readStreamObject() throws IOException, ClassNotFoundException {
		return in.readObject();
	}
}
