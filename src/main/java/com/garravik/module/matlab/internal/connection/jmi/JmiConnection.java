/*
 * Opens a JMI connection to a running MATLAB session over a localhost socket, stacking an
 * ObjectStream and a StreamObjectStub typed to IMatlabJMIService under a JmiServiceProxy. The
 * static open factory checks the port and refuses any port held by another live instance, tracked
 * in the static openPorts list that the constructor adds to and close removes from. Statements run
 * through the JmiStatementExecutor returned by getEngine, which calls back into the shared service
 * field.
 */
package com.garravik.module.matlab.internal.connection.jmi;

import com.garravik.module.matlab.internal.objectstream.ObjectStream;
import com.garravik.module.matlab.internal.objectstream.StreamObjectStub;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

import org.apache.log4j.Logger;

import jaltalio.DefaultSession;
import jaltalio.EngineException;
import jaltalio.EngineHandle;
import jaltalio.EngineSession;
import jaltalio.MatlabSession;

/**
 * Java Matlab Interface (JMI) based engine implementation.
 */
public class JmiConnection implements EngineHandle {
	
	static final Logger logger = Logger.getLogger(JmiConnection.class);
	
	public static JmiConnection open(final int port) throws EngineException {
		// Only 1 to 65535 pass; 0 is rejected here, so the system never picks the port.
		if (port <= 0 || port > 65535) throw new EngineException("Illegal port value provided for JMI connection: " + port);
		if (openPorts.contains(port)) throw new EngineException("Connection already open through port: " + port);
		return new JmiConnection(port);
	}

	private JmiStatementExecutor statementExecutor = new JmiStatementExecutor(this);

	private final int port;

	private final Socket socket;

	final JmiServiceProxy service;
	
	private static ArrayList openPorts=new ArrayList();

	private JmiConnection(final int portNumber) throws EngineException {
		this.port = portNumber;
		
		try {
			socket = new Socket(InetAddress.getByName("localhost"), portNumber);
	
			final ObjectStream stream = new ObjectStream(socket.getOutputStream(), socket.getInputStream());
			final StreamObjectStub stub = new StreamObjectStub(stream, IMatlabJMIService.class);
	
			service = new JmiServiceProxy(stub);
		} catch (ConnectException e1) {
			throw new EngineException("Unable to connect via port " + portNumber, e1);
		} catch (Exception e) {
			throw new EngineException("Could not create connection to existing Matlab Session", e);
		}
		
		// Recorded only after the socket and stub are built, so a failed connect leaves the port
		// free for a retry.
		openPorts.add(portNumber);
	}
	
	@Override
	public MatlabSession getSession() {
		return new DefaultSession(this);
	}

	@Override
	public EngineSession getEngine() {
		return statementExecutor;
	}

	@Override
	public void close() {
		// A null executor marks an already closed connection, so repeated close calls do nothing.
		if (statementExecutor == null) {
			return;
		}

		try {
			if (service != null) {
				service.dispose();
			}

			socket.close();
		} catch (final Exception e) {
			logger.warn("Exception while disposing MATLAB engine", e);
		}

		statementExecutor = null;
		
		// Integer.valueOf makes this remove the element equal to the port; remove(int) would treat
		// a port such as 8080 as a list index.
		this.openPorts.remove(Integer.valueOf(port));
	}
}
