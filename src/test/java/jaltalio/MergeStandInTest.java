/*
 * Runs the merge window against a MATLAB service started in this process on the port it reports.
 * The first test starts a full -merge run, applies the contributor's checked change with "Compare
 * again after Apply" on, then checks the output, the backup and the arguments File > New Session
 * gives the launcher. The second drives MergeController directly to check that a failed save does
 * not carry a changed model into the next Apply. Each test puts back what it changes globally
 * (user.home, the security manager, the launcher file) in finally blocks.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garravik.product.simmerge.MergeJob;
import com.garravik.product.simmerge.MergeMode;
import com.garravik.product.simmerge.OperationType;
import com.garravik.product.simmerge.SimMerge;

import standin.matlab.JmiService;

/**
 * A -merge run with MATLAB (the stand-in): Apply writes the checked change of the contributor to
 * the output model, and backs up the output file it writes over; with "Compare again after Apply"
 * the models are then compared again. File > New Session then starts the launcher with MATLAB's
 * JMI port.
 */
class MergeStandInTest {

	@Test
	void applyWritesTheCheckedChangeAndNewSessionKeepsMatlab(@TempDir Path tmp) throws Exception {
		// The run opens real frames, so the test is skipped where no display exists.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		String text = new String(getClass().getResourceAsStream("/model/demo.mdl").readAllBytes(), StandardCharsets.UTF_8);
		File left = write(tmp.resolve("left/demo.mdl"), text);
		// The right model differs from the left only in StopTime, 10.0 against 20.0, so the
		// StopTime change is what the contributor's list offers.
		File right = write(tmp.resolve("right/demo.mdl"), text.replace("StopTime\t\t  \"10.0\"", "StopTime\t\t  \"20.0\""));
		// The output already exists, so Apply must back it up before writing over it.
		File output = write(tmp.resolve("out/demo.mdl"), text);
		String home = System.getProperty("user.home");
		// Backups are read below from tmp/.simmerge/backups, so user.home points into the
		// temporary folder until the finally block restores it.
		System.setProperty("user.home", tmp.toString());
		JmiService service = new JmiService(0, Paths.get("target", "matlab").toAbsolutePath().toString());
		Thread server = new Thread(service);
		server.start();
		Thread run = new Thread(() -> SimMerge.execute(Map.of("merge", "", "leftModel", left.getPath(), "rightModel",
			right.getPath(), "outputModel", output.getPath(), "jmi", String.valueOf(service.getPort())),
			new MergeJob(OperationType.MERGE, MergeMode.TWO_WAY)));
		try {
			run.start();
			MainFrame frame = null;
			// Polls every 50 ms for a MainFrame whose contributor list has checked items; those
			// start checked, so this waits until the comparison result is listed. The loop also
			// stops if the run thread ends.
			while (frame == null && run.isAlive()) {
				Thread.sleep(50);
				for (Frame f : Frame.getFrames())
					if (f instanceof MainFrame && ((MainFrame) f).controller != null
						&& !((MainFrame) f).controller.contributorList.getCheckedItems().isEmpty())
						frame = (MainFrame) f;
			}
			MainFrame merging = frame;
			Job job = (Job) merging.controller.contributorList.getCheckedItems().get(0);
			// Apply runs on the event thread, as a click would, with the re-comparison option
			// selected first.
			EventQueue.invokeAndWait(() -> {
				merging.refreshOption.setSelected(true);
				new ApplyActionListener(merging).actionPerformed(null);
			});

			assertTrue(Files.readString(output.toPath()).contains("StopTime\t\t  \"20.0\""));
			assertEquals(ExecutionStatus.EXECUTED_OK, job.getExecution().getResult().getStatus());
			File[] backups = tmp.resolve(".simmerge/backups").toFile().listFiles();
			// One backup folder is expected, holding the output's text as it was before Apply.
			assertEquals(1, backups.length);
			assertEquals(text, Files.readString(new File(backups[0], "demo.mdl").toPath()));
			// the comparison run again lists the difference anew, not yet applied
			EventQueue.invokeAndWait(() -> { });
			Job listed = (Job) merging.controller.contributorList.getCheckedItems().get(0);
			assertNotSame(job, listed);
			assertFalse(listed.isFinished());
			// File > New Session starts the launcher (a stand-in that records its arguments) with
			// MATLAB's JMI port; the exit of this process that follows is refused
			Path launcher = new File(SimMerge.getInstallDirectory(), "jaltalio").toPath();
			String original = Files.readString(launcher);
			Path args = tmp.resolve("args");
			// The launcher becomes a shell script that writes its arguments to the args file; its
			// text is restored in the finally block.
			Files.writeString(launcher, "#!/bin/sh\necho \"$@\" > '" + args + "'\n");
			// Allows every permission but exit, so the exit that follows New Session throws a
			// SecurityException, which the click task swallows, instead of ending the test's JVM.
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission permission) { }

				@Override
				public void checkExit(int status) { throw new SecurityException("exit " + status); }
			});
			try {
				// invokeLater rather than invokeAndWait, since the click opens a modal
				// confirmation that would block the waiting thread.
				EventQueue.invokeLater(() -> {
					try { merging.getJMenuBar().getMenu(0).getItem(0).doClick(); } catch (SecurityException e) { }
				});
				JOptionPane confirm = MainFrameTest.dialog(JOptionPane.class);
				EventQueue.invokeAndWait(() -> confirm.setValue(JOptionPane.OK_OPTION));
				// Waits at most 200 × 50 ms = 10 s for the script to write its arguments.
				for (int i = 0; i < 200 && !(Files.exists(args) && Files.size(args) > 0); i++)
					Thread.sleep(50);
				assertEquals("-jmi " + service.getPort() + "\n", Files.readString(args));
			} finally {
				System.setSecurityManager(null);
				Files.writeString(launcher, original);
			}
		} finally {
			// Disposes every frame again each 200 ms until the merge run's thread ends, then stops
			// the service.
			do {
				EventQueue.invokeAndWait(() -> Arrays.stream(Frame.getFrames()).forEach(Frame::dispose));
				run.join(200);
			} while (run.isAlive());
			service.close();
			server.join(5000);
			System.setProperty("user.home", home);
		}
	}

	@Test
	void anApplyThatCannotSaveLeavesNoModelBehindForTheNextApply(@TempDir Path tmp) throws Exception {
		String text = new String(getClass().getResourceAsStream("/model/demo.mdl").readAllBytes(), StandardCharsets.UTF_8);
		File left = write(tmp.resolve("left/demo.mdl"), text);
		// Two changes: StopTime 10.0 to 20.0, and the Gain of the block at Position [120, 45, 150,
		// 75] from 2 to 3.
		String changed = text.replace("StopTime\t\t  \"10.0\"", "StopTime\t\t  \"20.0\"")
			.replace("[120, 45, 150, 75]\n      Gain\t\t      \"2\"", "[120, 45, 150, 75]\n      Gain\t\t      \"3\"");
		File right = write(tmp.resolve("right/demo.mdl"), changed);
		JmiService service = new JmiService(0, Paths.get("target", "matlab").toAbsolutePath().toString());
		Thread server = new Thread(service);
		server.start();
		EngineConnection connection = SessionHolder.getHandle(service.getPort());
		try {
			MergeController merge = new MergeController(new MatlabCommands(connection.getSession()), left,
				tmp.resolve("backups").toFile());
			merge.setResult(ComparisonResult.compare(ModelReader.read(left), ModelReader.read(right), ProgressReporter.NOOP));
			// the output's folder is missing, so the model with the change cannot be saved
			merge.applyChanges(tmp.resolve("missing/demo.mdl").toFile());
			merge.contributorList.setAllChecked(false);
			// The output is empty, so finding StopTime 10.0 in it proves the second Apply wrote
			// the unchanged target.
			File output = write(tmp.resolve("out/demo.mdl"), "");
			merge.applyChanges(output);
			assertTrue(Files.readString(output.toPath()).contains("StopTime\t\t  \"10.0\""));
			// a block's change goes to that block, not to the Gain default of BlockParameterDefaults
			merge.contributorList.setAllChecked(true);
			// With every difference checked, the output must equal the right model exactly.
			merge.applyChanges(output);
			assertEquals(changed, Files.readString(output.toPath()));
		} finally {
			connection.close();
			service.close();
			server.join(5000);
		}
	}

	private static File write(Path path, String text) throws Exception {
		// Creates the missing parent folders first, as Files.writeString does not.
		Files.createDirectories(path.getParent());
		return Files.writeString(path, text).toFile();
	}
}
