package com.garravik.product.simmerge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.matlab.JmiService;

/**
 * A run behind the licence check connects to the MATLAB its options name (the stand-in here).
 */
class MatlabJoinStandInTest {

	@Test
	void runConnectsToTheMatlabItNames() throws Exception {
		MergeJob load = new MergeJob(OperationType.LOAD, MergeMode.TWO_WAY);
		JmiService service = new JmiService(0, Paths.get("target", "matlab").toAbsolutePath().toString());
		Thread server = new Thread(service);
		server.start();
		try {
			SimMerge.execute(Map.of("jmi", String.valueOf(service.getPort())), load);
			assertEquals("9.8.0.1 (R2020a)", SimMerge.matlab.evaluate("version"));
		} finally {
			SimMerge.matlab.close();
			service.close();
			server.join(5000);
		}
		assertEquals(ExitCode.FAILURE_CONFIGURATION, SimMerge.execute(Map.of("matlab", "(R1999a)"), load));
	}
}
