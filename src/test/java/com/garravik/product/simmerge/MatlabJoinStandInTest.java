package com.garravik.product.simmerge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.Frame;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.matlab.JmiService;

/**
 * A run behind the licence check connects to the MATLAB its options name (the stand-in here).
 */
class MatlabJoinStandInTest {

	@Test
	void runConnectsToTheMatlabItNames() throws Exception {
		// Cleared so the wait below sees this run's connection, not one left by an earlier test.
		SimMerge.matlab = null;
		MergeJob load = new MergeJob(OperationType.LOAD, MergeMode.TWO_WAY);
		// Port 0 lets the service pick the port. The run is then given the port the service
		// reports.
		JmiService service = new JmiService(0, Paths.get("target", "matlab").toAbsolutePath().toString());
		Thread server = new Thread(service);
		server.start();
		try {
			// With a display, -jmi alone opens the window of a new session: close it once connected.
			Thread run = new Thread(() -> SimMerge.execute(Map.of("jmi", String.valueOf(service.getPort())), load));
			run.start();
			// Also stops if the run ends without connecting.
			while (SimMerge.matlab == null && run.isAlive())
				Thread.sleep(50);
			assertEquals("9.8.0.1 (R2020a)", SimMerge.matlab.evaluate("version"));
			// The window may show only after a pass, so frames are disposed again until the run
			// ends. Each join waits at most 200 ms.
			do {
				EventQueue.invokeAndWait(() -> Arrays.stream(Frame.getFrames()).forEach(Frame::dispose));
				run.join(200);
			} while (run.isAlive());
		} finally {
			SimMerge.matlab.close();
			service.close();
			server.join(5000);
		}
		// A release that names no installed MATLAB ends with FAILURE_CONFIGURATION.
		assertEquals(ExitCode.FAILURE_CONFIGURATION, SimMerge.execute(Map.of("matlab", "(R1999a)"), load));
	}
}
