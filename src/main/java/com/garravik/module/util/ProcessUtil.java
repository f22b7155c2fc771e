package com.garravik.module.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;

/**
 * Starts external processes.
 */
public final class ProcessUtil {

	private ProcessUtil() {
	}

	/**
	 * Starts the command line, split at white space.
	 * 
	 * @param env environment as name=value entries, or null to inherit this process's
	 * @param dir working directory, or null for this process's
	 */
	public static Process startProcess(String command, String[] env, File dir) {
		try {
			// exec splits the command at white space, so a path containing spaces becomes several
			// arguments.
			return Runtime.getRuntime().exec(command, env, dir);
		} catch (IOException e) {
			throw new UncheckedIOException("Unable to start: " + command, e);
		}
	}

	/**
	 * Copies the process's standard output and error to the given streams, each on its own
	 * thread, until the process closes them.
	 */
	public static void pipeOutput(Process process, PrintStream out, PrintStream err) {
		// Both streams are drained on their own threads. A process whose output pipe fills up
		// blocks until it is read.
		pipe(process.getInputStream(), out);
		pipe(process.getErrorStream(), err);
	}

	/**
	 * Runs the command line to its end, discarding its output.
	 * 
	 * @return The exit code, or -1 if the wait was interrupted.
	 */
	public static int runCommand(String command) {
		Process process = startProcess(command, null, null);
		// Discarded output is still read, so the process cannot block on a full pipe while waitFor
		// waits.
		pipeOutput(process, new PrintStream(java.io.OutputStream.nullOutputStream()), new PrintStream(java.io.OutputStream.nullOutputStream()));
		try {
			return process.waitFor();
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller; the process itself keeps running.
			Thread.currentThread().interrupt();
			return -1;
		}
	}

	private static void pipe(final InputStream in, final PrintStream out) {
		Thread thread = new Thread(() -> {
			try {
				in.transferTo(out);
				out.flush();
			} catch (IOException e) {
				// the process ended or closed its stream
			}
		}, "process-output");
		// Daemon threads do not keep the JVM alive if the process never closes its output.
		thread.setDaemon(true);
		thread.start();
	}
}
