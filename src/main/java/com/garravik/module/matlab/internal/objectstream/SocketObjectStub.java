/*
 * Listens on a localhost port for a single peer and, once it connects, exposes a StreamObjectStub
 * for calling that peer. The constructor binds the listener and starts an acceptor thread that
 * stores the stub; callers then use waitForConnect, check its timeout flag and read getStreamStub,
 * which stays null until the accept succeeds. stop closes the listener and sends the shutdown
 * handshake if a stub exists.
 */
package com.garravik.module.matlab.internal.objectstream;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

public class SocketObjectStub {
	static final Logger logger = Logger.getLogger(SocketObjectStub.class);
	
	ServerSocket serverSocket = null;
	StreamObjectStub stub = null;
	private Thread acceptor = null;
	
	private static final int TIMEOUT = 10000;

	public SocketObjectStub(final Class objInterface, final int port) throws IOException {
		// Backlog 1 on a loopback address: one local peer is expected. Port 0 lets the system
		// choose, and getListeningPort reports the chosen port.
		serverSocket = new ServerSocket(port, 1, InetAddress.getByName("localhost"));

		acceptor = new Thread(new SocketAcceptor(this, objInterface));
		acceptor.start();
	}

	public int getListeningPort() {
		if (serverSocket != null) {
			return serverSocket.getLocalPort();
		}

		return -1;
	}

	/**
	 * Waits for the acceptor thread to finish.
	 * @return true if the timeout elapsed
	 */
	public boolean waitForConnect() {
		final long start = System.currentTimeMillis();

		// Interrupts are ignored and the join retried, so this returns only after the acceptor
		// ends or 10000 ms have passed since start.
		while (acceptor.isAlive() && System.currentTimeMillis() - start < TIMEOUT) {
			try {
				acceptor.join(TIMEOUT);
			} catch (final InterruptedException e) {
				// Ignore
			}
		}

		return (System.currentTimeMillis() - start >= TIMEOUT);
	}

	public StreamObjectStub getStreamStub() {
		return stub;
	}

	public void stop() {
		try {
			// Closing the listener also ends a pending accept with an IOException, which the
			// acceptor logs at debug level.
			serverSocket.close();
		} catch (final IOException e) {
			logger.warn("forcibly closing COM socket", e);
		}

		try {
			if (stub != null) {
				stub.dispose();
			}
		} catch (final ObjectStreamException e) {
			logger.warn("forcibly stopping COM process", e);
		}
	}

	static class SocketAcceptor implements Runnable {
		final SocketObjectStub owner;

		private Class objInterface = null;

		public SocketAcceptor(final SocketObjectStub owner, final Class objInterface) {
			this.owner = owner;
			this.objInterface = null;

			this.objInterface = objInterface;
		}

		@Override
		public void run() {
			try {
				final Socket socket = owner.serverSocket.accept();
				final ObjectStream stream = new ObjectStream(socket.getOutputStream(), socket.getInputStream());
				owner.stub = new StreamObjectStub(stream, objInterface);
			} catch (final IOException e) {
				SocketObjectStub.logger.debug("COM socket", e);
			}
		}
	}
}
