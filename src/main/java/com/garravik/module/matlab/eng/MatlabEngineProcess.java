package com.garravik.module.matlab.eng;

import com.garravik.module.matlab.internal.objectstream.SocketObjectImpl;

/**
 * Main class of the child JVM that drives MATLAB's C engine: it connects back to the parent on
 * localhost at the port given as its only argument and serves a {@link MatlabEngine} there.
 */
public class MatlabEngineProcess {

	public static void main(final String[] args) {
		// The port must be the first argument; a missing or non-numeric argument throws before any
		// engine is created.
		new SocketObjectImpl(Integer.parseInt(args[0]), new MatlabEngine()).run();
		// System.exit ends the JVM even if threads left by the engine are still running.
		System.exit(0);
	}
}
