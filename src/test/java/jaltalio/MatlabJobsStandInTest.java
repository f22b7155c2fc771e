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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garravik.product.simmerge.ExitCode;
import com.garravik.product.simmerge.MergeJob;
import com.garravik.product.simmerge.MergeMode;
import com.garravik.product.simmerge.OperationType;
import com.garravik.product.simmerge.SimMerge;

import us.hebi.matlab.mat.format.Mat5;

import standin.matlab.JmiService;

/**
 * The jobs done through MATLAB, against the stand-in MATLAB reached through JMI.
 */
class MatlabJobsStandInTest {

	static final File LEFT = new File("src/test/resources/report/left/cmp.mdl");
	static final File RIGHT = new File("src/test/resources/report/right/cmp.mdl");

	static JmiService service;
	static MatlabInstance instance;

	@BeforeAll
	static void startMatlab() throws Exception {
		service = new JmiService(0, Paths.get("target", "matlab").toAbsolutePath().toString());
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
		SessionHolder.getInstance().setInputs(null);
		MatlabSession2 matlab = MatlabConnector.connect(instance);
		MainFrame frame = MainFrame.open(LEFT.getPath(), RIGHT.getPath(), null);
		try {
			EventQueue.invokeAndWait(() -> {
				assertTrue(frame.openLeftButton.isEnabled());
				frame.openLeftButton.doClick();
			});
			assertEquals("user3", matlab.getParam("cmp/Gain", "HiliteAncestors"));
			assertEquals("user2", matlab.getParam("cmp/Old", "HiliteAncestors"));
			assertEquals(ModelStatus.OPEN_AND_SHOWN, matlab.getModelStatus(LEFT.getAbsoluteFile()));
		} finally {
			EventQueue.invokeAndWait(frame::dispose);
			matlab.closeSystem("cmp", 0);
			matlab.close();
		}
	}

	/** The options of a report run on copies of the two models, in the folders left and right. */
	static Map<String, String> reportRun(Path dir) throws Exception {
		Map<String, String> options = new HashMap<String, String>();
		for (String side : new String[] { "left", "right" }) {
			Files.createDirectories(dir.resolve(side));
			Path model = Files.copy((side.equals("left") ? LEFT : RIGHT).toPath(), dir.resolve(side).resolve("cmp.mdl"));
			options.put(side + "Model", model.toString());
		}
		options.put("jmi", String.valueOf(service.getPort()));
		return options;
	}

	static ExitCode execute(Map<String, String> options) {
		try {
			return SimMerge.execute(options, new MergeJob(OperationType.COMPARISON, MergeMode.TWO_WAY));
		} finally {
			if (SimMerge.getMatlab() != null) {
				SimMerge.getMatlab().close();
			}
		}
	}

	@Test
	void exportsHighlightedModelsAfterTheSetupOfTheLeftSide(@TempDir Path dir) throws Exception {
		Map<String, String> options = reportRun(dir);
		Files.writeString(dir.resolve("left/setup.m"), "save('ran.mat')\n");
		options.put("blSetupFileLeft", "setup.m");
		options.put("exportHilitedModels", dir.resolve("out").toString());
		options.put("exportMfile", dir.resolve("hilite.m").toString());

		assertEquals(ExitCode.SUCCESS_DIFFERENT, execute(options));
		assertTrue(Files.exists(dir.resolve("left/ran.mat")));
		assertFalse(Files.exists(dir.resolve("right/ran.mat")));
		String left = Files.readString(dir.resolve("out/left/cmp.mdl"));
		assertTrue(left.matches("(?s).*Name\\s+\"Gain\"\\s+HiliteAncestors \"user3\".*"), left);
		assertTrue(left.matches("(?s).*Name\\s+\"Old\"\\s+HiliteAncestors \"user2\".*"), left);
		String mfile = Files.readString(dir.resolve("hilite.m"));
		assertTrue(mfile.contains("hilite_system('cmp/Old', 'user2');"), mfile);
	}

	@Test
	void comparesTheBaseWorkspacesThatTwoMatFilesFill(@TempDir Path dir) throws Exception {
		Map<String, String> options = reportRun(dir);
		double[] gains = { 2, 3 };
		for (int i = 0; i < 2; i++) {
			File mat = dir.resolve(i == 0 ? "left.mat" : "right.mat").toFile();
			Mat5.writeToFile(Mat5.newMatFile().addArray("gain", Mat5.newScalar(gains[i]))
					.addArray("unit", Mat5.newString("rad")), mat);
			options.put(i == 0 ? "wsSetupCommandsLeft" : "wsSetupCommandsRight", "load('" + mat + "')");
		}
		options.put("cmpWorkspace", "on");
		options.put("exportLegacy", dir.resolve("report.xml").toString());

		assertEquals(ExitCode.SUCCESS_DIFFERENT, execute(options));
		String report = Files.readString(dir.resolve("report.xml"));
		assertTrue(report.contains("<Name>gain</Name><Change>changed</Change><LeftValue>[2]</LeftValue>"
				+ "<RightValue>[3]</RightValue>"), report);
		assertFalse(report.contains("<Name>unit</Name>"), report);
	}

	@Test
	void theWindowComparesTheWorkspacesThatTheSetupsOfEachSideFill(@TempDir Path dir) throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "the window needs a display");
		Map<String, String> options = reportRun(dir);
		options.put("cmpWorkspace", "on");
		options.put("wsSetupCommandsLeft", "gain = 2; unit = 'rad'");
		options.put("wsSetupCommandsRight", "gain = 3; unit = 'rad'");
		CompletableFuture<ExitCode> run = CompletableFuture.supplyAsync(() -> execute(options));
		ComparisonResult[] result = new ComparisonResult[1];
		try {
			for (long end = System.currentTimeMillis() + 20000; result[0] == null && System.currentTimeMillis() < end;) {
				Thread.sleep(100);
				EventQueue.invokeAndWait(() -> Arrays.stream(Frame.getFrames())
						.filter(f -> f instanceof MainFrame && f.isShowing())
						.forEach(f -> result[0] = ((MainFrame) f).differenceTree.getResult()));
			}
			assertEquals(Set.of("gain"),
					result[0].getJob(WorkspaceKind.BASE_WORKSPACE).getElementContext().getAttributeChanges().keySet());
		} finally {
			EventQueue.invokeAndWait(() -> Arrays.stream(Frame.getFrames()).forEach(Frame::dispose));
			assertEquals(ExitCode.SUCCESS, run.get(10, TimeUnit.SECONDS));
		}
	}

	@Test
	void breaksTheLibraryLinkOfTheLeftModelFoundThroughItsSetup(@TempDir Path dir) throws Exception {
		Map<String, String> options = reportRun(dir);
		String gain = "BlockType Gain\n      Name \"Gain\"\n      SID \"2\"\n      Gain \"3\"\n";
		Files.writeString(Paths.get(options.get("leftModel")), Files.readString(RIGHT.toPath()).replace(gain,
				"BlockType Reference\n      Name \"Gain\"\n      SID \"2\"\n      SourceBlock \"cmplib/Gain\"\n      SourceType \"\"\n"));
		Files.writeString(dir.resolve("cmplib.mdl"),
				"Library {\n  Name \"cmplib\"\n  System {\n    Name \"cmplib\"\n    Block {\n      " + gain + "    }\n  }\n}\n");
		options.put("blSetupCommandsLeft", "addpath('" + dir + "')");
		options.put("exportLegacy", dir.resolve("report.xml").toString());

		assertEquals(ExitCode.SUCCESS_DIFFERENT, execute(options));
		options.put("breakLinks", "");
		assertEquals(ExitCode.SUCCESS_SAME, execute(options));
	}

	@Test
	void aSetupPresetThatDoesNotExistEndsTheRun(@TempDir Path dir) throws Exception {
		Map<String, String> options = reportRun(dir);
		options.put("wsSetupPresetRight", "no such preset");
		options.put("exportLegacy", dir.resolve("report.xml").toString());

		assertEquals(ExitCode.FAILURE_INPUTS, execute(options));
		assertFalse(Files.exists(dir.resolve("report.xml")));
	}

	@Test
	void writesTheHtmlReportWithTheScreenshotsOfBothSidesAndPngsOfTheComparedSystems(@TempDir Path dir) throws Exception {
		Map<String, String> options = reportRun(dir);
		options.put("htmlScreenshots", "on");
		options.put("screenshotFormat", "png");
		options.put("export", dir.resolve("report.html").toString());

		assertEquals(ExitCode.SUCCESS_DIFFERENT, execute(options));
		String left = Files.readString(dir.resolve("leftscreenshots/cmp.svg"));
		assertTrue(left.contains("<g class=\"user3\"><rect x="), left);
		assertTrue(left.contains(">Old</text>"), left);
		assertFalse(Files.readString(dir.resolve("rightscreenshots/cmp.svg")).contains(">Old</text>"));
		String html = Files.readString(dir.resolve("report.html"));
		assertEquals(2, html.split("data:image/svg\\+xml;base64,").length - 1, html);
		byte[] leftPng = Files.readAllBytes(dir.resolve("left.png"));
		assertEquals(640, ImageIO.read(new ByteArrayInputStream(leftPng)).getWidth());
		assertFalse(Arrays.equals(leftPng, Files.readAllBytes(dir.resolve("right.png"))));
	}
}
