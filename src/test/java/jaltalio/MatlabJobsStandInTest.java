package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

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
	void opensTheLeftModelWithItsChangedAndDeletedBlocksHighlighted() throws Exception {
		SessionHolder.getInstance().setInputs(new ScreenshotInputs(compare(),
				new MergeInputs(LEFT, null, RIGHT, null, null, null)));
		ModelSession session = new ModelSession(LEFT, true, OpenOptions.create(OpenOptions.Mode.HILITE, MergeSide.Target));
		OpenModelJob job = new OpenModelJob(LEFT, instance, new JFrame(), MergeSide.Target, session);
		double[] progress = new double[1];
		Throwable[] failure = new Throwable[1];
		job.setOwner(new ReportTemplate() {
			public void setMaximum(double max) {
			}

			public void setProgress(double value) {
				progress[0] = value;
			}

			public void setMessage(String message) {
			}

			public boolean isCancelled() {
				return false;
			}
		}, error -> failure[0] = error);
		job.run();

		assertEquals(null, failure[0]);
		assertEquals(100.0, progress[0]);
		MatlabSession2 matlab = MatlabConnector.connect(instance);
		assertEquals("user3", matlab.getParam("cmp/Gain", "HiliteAncestors"));
		assertEquals("user2", matlab.getParam("cmp/Old", "HiliteAncestors"));
		matlab.closeSystem("cmp", 0);
		matlab.close();
	}
}
