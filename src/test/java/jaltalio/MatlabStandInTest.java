/*
 * Checks both ways of reaching the MATLAB installed under target/matlab. In one, EngineFactory
 * starts it from its root in dedicated mode and runs model, evaluation and assignment commands. In
 * the other, SessionHolder attaches through a JmiService and MATLAB errors and warnings come back
 * as Java exceptions. A third test covers finding the MATLAB root and release from a folder. Each
 * test closes what it opened in a finally block.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;
import standin.matlab.JmiService;

/**
 * Connects to the stand-in MATLAB that the build puts in target/matlab, by both Linux routes.
 */
class MatlabStandInTest {

	static final Path ROOT = Paths.get("target", "matlab").toAbsolutePath();

	/**
	 * The cast to the logback Logger is needed because the slf4j API has no setLevel; it works
	 * only while logback is the bound implementation.
	 */
	@BeforeAll
	static void keepEnvironmentOutOfTheLog() {
		// JvmLauncher logs the child's whole environment at debug level.
		((ch.qos.logback.classic.Logger) LoggerFactory.getLogger(JvmLauncher.class)).setLevel(Level.INFO);
	}

	@Test
	void startsMatlabByItsRootAndRunsModelCommands(@TempDir Path dir) throws Exception {
		Path model = dir.resolve("m.mdl");
		Files.writeString(model, "Model {\n  Name \"m\"\n  Description \"old\"\n}\n");
		// connect may give null when no session comes up, hence the assertion before use.
		EngineConnection connection = EngineFactory.create().connect(ROOT, EngineMode.DEDICATED);
		assertNotNull(connection);
		try {
			MatlabCommands matlab = new MatlabCommands(connection.getSession());
			assertEquals("9.8.0.1 (R2020a)", matlab.evaluate("version"));
			matlab.loadSystem(model.toString());
			// The model name and value are written as MATLAB string literals here, while getParam
			// below takes the bare name.
			matlab.setParam("'m'", "Description", "'new'");
			// Setting a parameter marks the model dirty; saving clears it, and after close the new
			// Description is in the file.
			assertTrue(matlab.isDirty("m"));
			matlab.saveSystem("m");
			assertFalse(matlab.isDirty("m"));
			assertEquals("new", matlab.getParam("m", "Description"));
			// A LastModifiedDate of 12:30 is 12:30 on the 24-hour clock, not 00:30.
			Files.setLastModifiedTime(model, FileTime.from(LocalDate.now().atTime(12, 30).atZone(ZoneId.systemDefault()).toInstant()));
			assertFalse(matlab.isModifiedOnDisk(ModelFile.fromFile(model.toFile()), null));

			// Longer than one engine call takes, so CommandChunker sends it in pieces.
			matlab.assign("long_text", "'" + "it''s ".repeat(250) + "'");
			assertEquals(1250, matlab.getElementCount("long_text"));
		} finally {
			connection.close();
		}
		assertTrue(Files.readString(model).contains("Description \"new\""));
	}

	@Test
	void attachesThroughJmiAndReportsErrorsAndWarnings() throws Exception {
		// Port 0, with the real port read back through getPort.
		JmiService service = new JmiService(0, ROOT.toString());
		Thread server = new Thread(service);
		server.start();
		EngineConnection connection = SessionHolder.getHandle(service.getPort());
		try {
			MatlabSession session = connection.getSession();
			assertEquals(ROOT.toString(), session.eval("matlabroot"));

			// The message arrives with '' unescaped to a single quote, and the error identifier
			// appears in toString.
			ContextualException error = assertThrows(ContextualException.class,
					() -> session.getVariable("error('my:id', 'It''s broken')"));
			assertEquals("It's broken", error.getMessage());
			assertTrue(error.toString().contains("[my:id]"));

			// A warning both reaches the handler as text and is thrown as MatlabWarning carrying
			// its identifier.
			WarningCapture capture = new WarningCapture();
			session.setWarningHandler(capture);
			MatlabWarning warning = assertThrows(MatlabWarning.class,
					() -> session.getVariable("addpath(genpath('/no/such/folder'))"));
			assertTrue(warning.getMessage().contains("/no/such/folder"));
			assertTrue(warning.toString().contains("MATLAB:mpath:nameNonexistentOrNotADirectory"));
			assertTrue(capture.message.contains("Warning:"));
		} finally {
			// Close the connection before the service, then give the server thread up to 5 s to
			// finish.
			connection.close();
			service.close();
			server.join(5000);
		}
	}

	@Test
	void locatesMatlabRootInFolder(@TempDir Path empty) throws Exception {
		// Given the bin folder, the search yields the root; given the root, findMatlabRoot yields
		// the real path of bin/glnxa64.
		assertEquals(ROOT, MatlabRootFinder.findMatlabRootPath(ROOT.resolve("bin")));
		assertEquals(ROOT.resolve("bin/glnxa64").toRealPath().toFile(), MatlabRootFinder.findMatlabRoot(ROOT.toFile()));
		assertEquals("(R2020a)", MatlabRelease.findByMatlabVersion(MatlabToken.readVersion(ROOT)).getLabel());
		// A folder without a MATLAB installation gives null, not an exception.
		assertNull(MatlabRootFinder.findMatlabRootPath(empty));
		// a Contents.m without a version line gives no version
		Path contents = empty.resolve("toolbox/matlab/general/Contents.m");
		Files.createDirectories(contents.getParent());
		Files.writeString(contents, "% General purpose commands.\n%\n");
		assertNull(MatlabToken.readVersion(empty));
	}
}
