/*
 * Runs the entry points of SimMerge end to end and checks the exit codes for bad options, missing
 * licences, missing models and the setup command. run takes raw arguments and returns the numeric
 * code. execute takes an already parsed option map and a MergeJob, and returns an ExitCode.
 */
package com.garravik.product.simmerge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimMergeTest {

	@TempDir
	Path dir;

	@Test
	void badOptionEndsWithFailureInputs() {
		// Both an unknown option and an option missing its value end with code 102, so usage
		// errors share the FAILURE_INPUTS code.
		assertEquals(102, SimMerge.run(new String[] { "-compare", "-bogus" }));
		assertEquals(102, SimMerge.run(new String[] { "-l" }));
	}

	@Test
	void twoModelsEndWithFailureLicensing() throws Exception {
		File left = Files.writeString(dir.resolve("a.mdl"), "Model {\n}\n").toFile();
		File right = Files.writeString(dir.resolve("b.mdl"), "Model {\n}\n").toFile();
		// Two valid, minimal models get past the input checks and stop at licensing, leaving no
		// licence info behind.
		assertEquals(ExitCode.FAILURE_LICENSING.code,
				SimMerge.run(new String[] { "-leftModel", left.getPath(), "-rightModel", right.getPath() }));
		assertEquals(null, SimMerge.getLicenseInfo());
	}

	@Test
	void jobNeedsItsModels() throws Exception {
		String left = Files.writeString(dir.resolve("a.mdl"), "Model {\n}\n").toString();
		String missing = dir.resolve("none.mdl").toString();
		MergeJob twoWay = new MergeJob(OperationType.COMPARISON, MergeMode.TWO_WAY);
		// The right model does not exist, so the job fails on its inputs before any licence check.
		assertEquals(ExitCode.FAILURE_INPUTS, SimMerge.execute(Map.of("leftModel", left, "rightModel", missing), twoWay));
		// toJob picks a three-way job when the options contain merge with a base model.
		MergeJob threeWay = SimMerge.toJob(Map.of("merge", "", "baseModel", left));
		assertEquals(MergeMode.THREE_WAY, threeWay.mode);
		// A three-way job run with options that name no baseModel fails on its inputs even though
		// left and right exist.
		assertEquals(ExitCode.FAILURE_INPUTS, SimMerge.execute(Map.of("leftModel", left, "rightModel", left), threeWay));
	}

	@Test
	void matlabSetupRegistersNothingOffWindows() {
		// 103 without a MATLAB installation; with one, off Windows it needs no registration: 0.
		ExitCode code = SimMerge.execute(Map.of("matlabSetup", ""), new MergeJob(OperationType.LOAD, MergeMode.TWO_WAY));
		// The outcome depends on the machine, so either code is accepted; the message shows the
		// actual code on failure.
		assertTrue(code == ExitCode.FAILURE_CONFIGURATION || code == ExitCode.SUCCESS, code.toString());
	}
}
