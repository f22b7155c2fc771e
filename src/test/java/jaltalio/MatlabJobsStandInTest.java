/*
 * Runs MATLAB-backed comparison jobs end to end against the MATLAB under target/matlab. Report
 * runs go from a command line through CommandLineParser into SimMerge.execute, and the window
 * tests drive MainFrame on the event thread. A single JmiService is started before all tests and
 * closed after them. The shared MatlabInstance and the -jmi option both point at that service's
 * port, so every attaching test reaches the same session. line() puts -l/-r copies of the two
 * cmp.mdl models first and the test's own arguments after them, and execute() closes whatever
 * MATLAB the job opened.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garravik.product.simmerge.CommandLineParser;
import com.garravik.product.simmerge.ExitCode;
import com.garravik.product.simmerge.MergeJob;
import com.garravik.product.simmerge.MergeMode;
import com.garravik.product.simmerge.OperationType;
import com.garravik.product.simmerge.SimMerge;

import us.hebi.matlab.mat.format.Mat5;

import standin.matlab.JmiService;

/**
 * The jobs done through MATLAB, against the stand-in MATLAB: report runs from their command line,
 * which names the stand-in's root found on PATH (-matlab) or its start command; the window through
 * JMI.
 */
class MatlabJobsStandInTest {

	/**
	 * Relative to the working directory, so the tests must run from the project root; the parent
	 * folder names, left and right, become the subfolder names that line() copies into.
	 */
	static final File LEFT = new File("src/test/resources/report/left/cmp.mdl");
	static final File RIGHT = new File("src/test/resources/report/right/cmp.mdl");

	/**
	 * Made absolute because it is handed to JmiService as the MATLAB root and written into the
	 * shell start command of the library-link test.
	 */
	static final Path ROOT = Paths.get("target", "matlab").toAbsolutePath();

	/**
	 * Shared by every test in the class; set in startMatlab and closed in stopMatlab.
	 */
	static JmiService service;
	static MatlabInstance instance;

	@BeforeAll
	static void startMatlab() throws Exception {
		// Port 0 leaves the choice of port to the service, so the real port is always read back
		// through getPort rather than assumed.
		service = new JmiService(0, ROOT.toString());
		// The service runs on its own thread so that startMatlab can return while it serves; close
		// in stopMatlab ends it.
		new Thread(service).start();
		instance = new MatlabInstance(service.getPort(), null);
	}

	@AfterAll
	static void stopMatlab() throws Exception {
		service.close();
	}

	static ComparisonResult compare() throws Exception {
		return ComparisonResult.compare(ModelReader.read(LEFT), ModelReader.read(RIGHT), ProgressReporter.NOOP);
	}

	@Test
	void opensTheLeftModelFromTheWindowWithItsChangedAndDeletedBlocksHighlighted() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "the window needs a display");
		// Clears any inputs the shared SessionHolder still holds before this window is opened.
		SessionHolder.getInstance().setInputs(null);
		MatlabCommands matlab = MatlabConnector.connect(instance);
		MainFrame frame = MainFrame.open(LEFT.getPath(), RIGHT.getPath(), null);
		try {
			// The click must happen on the event thread; invokeAndWait returns only after the
			// click's listeners have run, so the parameters read next show their effect.
			EventQueue.invokeAndWait(() -> {
				assertTrue(frame.openLeftButton.isEnabled());
				frame.openLeftButton.doClick();
			});
			// user3 marks the changed Gain block and user2 marks Old, which exists only on the
			// left side.
			assertEquals("user3", matlab.getParam("cmp/Gain", "HiliteAncestors"));
			assertEquals("user2", matlab.getParam("cmp/Old", "HiliteAncestors"));
			assertEquals(ModelStatus.OPEN_AND_SHOWN, matlab.getModelStatus(LEFT.getAbsoluteFile()));
		} finally {
			// Runs even when an assertion fails, so the frame, the loaded cmp system and the
			// connection do not carry over into the next window test.
			EventQueue.invokeAndWait(frame::dispose);
			matlab.closeSystem("cmp", 0);
			matlab.close();
		}
	}

	/** The args after -l and -r that name copies of the two models (made unless there) in dir/left and dir/right. */
	static String[] line(Path dir, String... args) throws Exception {
		// Copies are made once per directory: with dir /tmp/x the arguments become -l
		// /tmp/x/left/cmp.mdl -r /tmp/x/right/cmp.mdl.
		List<String> line = new ArrayList<String>();
		for (File model : new File[] { LEFT, RIGHT }) {
			Path copy = dir.resolve(model.getParentFile().getName()).resolve(model.getName());
			// A test may write its own left/cmp.mdl or right/cmp.mdl first; the existence check
			// keeps that file instead of overwriting it with the resource.
			if (!Files.exists(copy)) {
				// createDirectories returns the parent folder, so resolving the file name on it
				// yields the same path as copy.
				Files.copy(model.toPath(), Files.createDirectories(copy.getParent()).resolve(copy.getFileName()));
			}
			// Reference comparison is enough here because the loop iterates the LEFT and RIGHT
			// constants themselves.
			line.addAll(List.of(model == LEFT ? "-l" : "-r", copy.toString()));
		}
		// The test's own arguments come after the generated -l/-r pair.
		line.addAll(Arrays.asList(args));
		return line.toArray(new String[0]);
	}

	/** Runs the report command line of {@link #line}. */
	static ExitCode report(Path dir, String... args) throws Exception {
		return execute(CommandLineParser.parseExportOptions(line(dir, args)));
	}

	/**
	 * The finally block closes the MATLAB connection SimMerge opened, even when the job throws, so
	 * no session outlives the run.
	 */
	static ExitCode execute(Map<String, String> options) {
		try {
			// Every run in this class is a two-way comparison.
			return SimMerge.execute(options, new MergeJob(OperationType.COMPARISON, MergeMode.TWO_WAY));
		} finally {
			if (SimMerge.getMatlab() != null) {
				SimMerge.getMatlab().close();
			}
		}
	}

	@Test
	void exportsHighlightedModelsAfterTheSetupOfTheLeftSide(@TempDir Path dir) throws Exception {
		// .slx models, which keep their blocks in system parts: Gain changed and Old deleted on the right
		File left = ModelReaderTest.zip(Files.createDirectories(dir.resolve("left")).resolve("demo.slx").toFile(),
				text -> text.replace("SID=\"6\"/>", "SID=\"6\"/>\n  <Block BlockType=\"Constant\" Name=\"Old\" SID=\"9\"></Block>"));
		// The left package gains an extra block Old (SID 9) and the right one changes Gain from 2
		// to 3, so Old counts as deleted and Gain as changed.
		File right = ModelReaderTest.zip(Files.createDirectories(dir.resolve("right")).resolve("demo.slx").toFile(),
				text -> text.replace("\"Gain\">2<", "\"Gain\">3<"));
		// The setup script saves ran.mat into the current folder, so the file's location shows
		// which side ran it and in which folder.
		Files.writeString(dir.resolve("left/setup.m"), "save('ran.mat')\n");

		// -matlab R2020a selects the MATLAB found on PATH by release. The -l/-r pair given here
		// follows the resource copies that line() puts first.
		assertEquals(ExitCode.SUCCESS_DIFFERENT, report(dir, "-matlab", "R2020a", "-l", left.getPath(), "-r", right.getPath(),
				"-blSetupFileLeft", "setup.m", "-exportHilitedModels", dir.resolve("out").toString(),
				"-exportMfile", dir.resolve("hilite.m").toString()));
		// ran.mat only under left shows that -blSetupFileLeft ran in the left model's folder and
		// never for the right side.
		assertTrue(Files.exists(dir.resolve("left/ran.mat")));
		assertFalse(Files.exists(dir.resolve("right/ran.mat")));
		// The highlighted copy of the left package is exported under out/left with the same file
		// name.
		try (ZipFile out = new ZipFile(dir.resolve("out/left/demo.slx").toFile())) {
			String system = new String(out.getInputStream(out.getEntry("simulink/systems/system_root.xml")).readAllBytes(),
					StandardCharsets.UTF_8);
			assertTrue(system.contains("Name=\"Gain\" SID=\"2\">\n<P Name=\"HiliteAncestors\">user3</P>"), system);
			assertTrue(system.contains("Name=\"Old\" SID=\"9\">\n<P Name=\"HiliteAncestors\">user2</P>"), system);
		}
		// The exported M-file replays the same highlighting as hilite_system calls.
		String mfile = Files.readString(dir.resolve("hilite.m"));
		assertTrue(mfile.contains("hilite_system('demo/Old', 'user2');"), mfile);
	}

	@Test
	void comparesTheBaseWorkspacesThatTwoMatFilesFill(@TempDir Path dir) throws Exception {
		// The two MAT files differ only in gain (2 against 3); unit is 'rad' in both.
		double[] gains = { 2, 3 };
		for (int i = 0; i < 2; i++) {
			Mat5.writeToFile(Mat5.newMatFile().addArray("gain", Mat5.newScalar(gains[i]))
					.addArray("unit", Mat5.newString("rad")), dir.resolve(i + ".mat").toFile());
		}
		// Each side's base workspace is filled by loading its own MAT file before the comparison.
		assertEquals(ExitCode.SUCCESS_DIFFERENT, report(dir, "-matlab", "R2020a", "-cmpWorkspace", "on",
				"-wsSetupCommandsLeft", "load('" + dir.resolve("0.mat") + "')", "-wsSetupCommandsRight",
				"load('" + dir.resolve("1.mat") + "')", "-export", dir.resolve("report.xml").toString()));
		String report = Files.readString(dir.resolve("report.xml"));
		assertTrue(report.contains("<Name>gain</Name><Change>changed</Change><LeftValue>[2]</LeftValue>"
				+ "<RightValue>[3]</RightValue>"), report);
		// Variables that are equal on both sides, like unit, are left out of the report.
		assertFalse(report.contains("<Name>unit</Name>"), report);
	}

	@Test
	void theWindowComparesTheWorkspacesThatTheSetupsOfEachSideFill(@TempDir Path dir) throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "the window needs a display");
		// -jmi attaches the job to the same JmiService that the class started, instead of starting
		// a MATLAB.
		Map<String, String> options = CommandLineParser.parseMergeOptions(line(dir, "-jmi", String.valueOf(service.getPort()),
				"-cmpWorkspace", "on", "-wsSetupCommandsLeft", "gain = 2; unit = 'rad'", "-wsSetupCommandsRight", "gain = 3; unit = 'rad'"));
		// execute blocks while the window is open, so it runs off the test thread; the test later
		// ends it by disposing the frames.
		CompletableFuture<ExitCode> run = CompletableFuture.supplyAsync(() -> execute(options));
		// A one-element array, because the lambda run on the event thread cannot assign a local
		// variable.
		ComparisonResult[] result = new ComparisonResult[1];
		try {
			// Polls every 100 ms for up to 20 s until a showing MainFrame has a result. Frames are
			// read on the event thread. If none appears, result[0] stays null and the next
			// assertion fails.
			for (long end = System.currentTimeMillis() + 20000; result[0] == null && System.currentTimeMillis() < end;) {
				Thread.sleep(100);
				EventQueue.invokeAndWait(() -> Arrays.stream(Frame.getFrames())
						.filter(f -> f instanceof MainFrame && f.isShowing())
						.forEach(f -> result[0] = ((MainFrame) f).differenceTree.getResult()));
			}
			assertEquals(Set.of("gain"),
					result[0].getJob(WorkspaceKind.BASE_WORKSPACE).getElementContext().getAttributeChanges().keySet());
		} finally {
			// Disposing every frame closes the window, which lets the job's execute return; its
			// exit code must then arrive within 10 s.
			EventQueue.invokeAndWait(() -> Arrays.stream(Frame.getFrames()).forEach(Frame::dispose));
			assertEquals(ExitCode.SUCCESS, run.get(10, TimeUnit.SECONDS));
		}
	}

	@Test
	void breaksTheLibraryLinkOfTheLeftModelFoundThroughItsSetup(@TempDir Path dir) throws Exception {
		String gain = "BlockType Gain\n      Name \"Gain\"\n      SID \"2\"\n      Gain \"3\"\n";
		// The left model is RIGHT's text with Gain turned into a Reference to cmplib/Gain. The
		// library block carries the same Gain of 3, so the two sides are equal only once the link
		// is broken.
		Files.writeString(Files.createDirectories(dir.resolve("left")).resolve("cmp.mdl"), Files.readString(RIGHT.toPath()).replace(gain,
				"BlockType Reference\n      Name \"Gain\"\n      SID \"2\"\n      SourceBlock \"cmplib/Gain\"\n      SourceType \"\"\n"));
		Files.writeString(dir.resolve("cmplib.mdl"),
				"Library {\n  Name \"cmplib\"\n  System {\n    Name \"cmplib\"\n    Block {\n      " + gain + "    }\n  }\n}\n");
		// addpath puts the temp dir on MATLAB's path so cmplib.mdl can be found during the left
		// setup.
		String setup = "addpath('" + dir + "')", xml = dir.resolve("report.xml").toString();

		// without MATLAB the link stays
		assertEquals(ExitCode.SUCCESS_DIFFERENT, report(dir, "-breakLinks", "-blSetupCommandsLeft", setup, "-exportLegacy", xml));
		assertTrue(Files.readString(Paths.get(xml)).contains("<LibraryLinksBroken>no</LibraryLinksBroken>"));
		// the MATLAB that only the start command names breaks it
		String start = "touch '" + dir.resolve("started") + "'; exec '" + ROOT.resolve("bin/matlab") + "'";
		// With the link broken, left equals right and the run reports SUCCESS_SAME.
		assertEquals(ExitCode.SUCCESS_SAME, report(dir, "-breakLinks", "-blSetupCommandsLeft", setup, "-exportLegacy", xml,
				"-startCommandString", start));
		assertTrue(Files.exists(dir.resolve("started")));
		assertTrue(Files.readString(Paths.get(xml)).contains("<LibraryLinksBroken>yes</LibraryLinksBroken>"));
	}

	@Test
	void aSetupPresetThatDoesNotExistEndsTheRun(@TempDir Path dir) throws Exception {
		assertEquals(ExitCode.FAILURE_INPUTS, report(dir, "-matlab", "R2020a", "-wsSetupPresetRight", "no such preset",
				"-exportLegacy", dir.resolve("report.xml").toString()));
		// The run ends before anything is exported.
		assertFalse(Files.exists(dir.resolve("report.xml")));
	}

	@Test
	void writesTheHtmlReportWithTheScreenshotsOfBothSidesAndPngsOfTheComparedSystems(@TempDir Path dir) throws Exception {
		// both models get a subsystem Limiter whose block Clip differs
		for (File model : new File[] { LEFT, RIGHT }) {
			// The subsystem is inserted before the first Line section of each copy, and Clip's
			// UpperLimit is 1 on the left and 2 on the right. line() keeps these files because
			// they already exist.
			Files.writeString(Files.createDirectories(dir.resolve(model.getParentFile().getName())).resolve("cmp.mdl"),
					Files.readString(model.toPath()).replaceFirst("    Line \\{", "Block {\nBlockType SubSystem\nName \"Limiter\"\nSID \"5\"\n"
							+ "System {\nName \"Limiter\"\nBlock {\nBlockType Saturate\nName \"Clip\"\nUpperLimit \"" + (model == LEFT ? 1 : 2)
							+ "\"\n}\n}\n}\nLine {"));
		}
		assertEquals(ExitCode.SUCCESS_DIFFERENT, report(dir, "-matlab", "R2020a", "-htmlScreenshots", "on",
				"-screenshotFormat", "png", "-export", dir.resolve("report.html").toString()));
		String left = Files.readString(dir.resolve("leftscreenshots/cmp.svg"));
		// The user3 group carries the highlighting of the changed Gain block; Old appears only in
		// the left screenshot.
		assertTrue(left.contains("<g class=\"user3\"><rect x="), left);
		assertTrue(left.contains(">Old</text>"), left);
		assertFalse(Files.readString(dir.resolve("rightscreenshots/cmp.svg")).contains(">Old</text>"));
		String html = Files.readString(dir.resolve("report.html"));
		// the changes of cmp and of Limiter (SID 5) each show their own system, on both sides
		assertEquals(2, html.split("alt=\"cmp.svg\"").length - 1, html);
		assertEquals(2, html.split("alt=\"5.svg\"").length - 1, html);
		// The whole-model PNGs are 640 pixels wide, and the two sides' images differ.
		byte[] leftPng = Files.readAllBytes(dir.resolve("left.png"));
		assertEquals(640, ImageIO.read(new ByteArrayInputStream(leftPng)).getWidth());
		assertFalse(Arrays.equals(leftPng, Files.readAllBytes(dir.resolve("right.png"))));
	}
}
