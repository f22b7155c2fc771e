/*
 * Serves an object to a peer that listens on a localhost port. run connects out to that port and
 * blocks in a StreamObjectImpl loop that dispatches incoming calls to impl until shutdown or
 * error, then closes the socket. Connection and I/O errors are printed, not rethrown.
 */
package com.garravik.module.matlab.internal.objectstream;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketObjectImpl implements Runnable {
	private int port;
	private Object impl;

	public SocketObjectImpl(final int port, final Object impl) {
		this.port = port;
		this.impl = impl;
	}

	@Override
	public void run() {
		try {
			final Socket socket = new Socket(InetAddress.getByName("localhost"), port);

			final ObjectStream stream = new ObjectStream(socket.getOutputStream(), socket.getInputStream());
			new StreamObjectImpl(stream, impl).run();

			socket.close();
		} catch (final UnknownHostException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
}
