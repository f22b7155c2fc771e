/*
 * Checks that GitDiffConfig reads a difftool session from environment variables and finds the
 * repository's origin remote. It also checks that the main window then names the right model by
 * repository path and short commit. The test builds the repository at the work-tree path the
 * environment gives. It skips itself when that variable is absent and skips the window part
 * without a display.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garravik.product.simmerge.GitDiffConfig;

/**
 * Started as by a Git difftool session (the surefire execution git-diff-test sets the variables):
 * the settings come from the environment and the remote from the repository this test makes, and
 * the window names the compared models by path and commit.
 */
class GitDiffConfigTest {

	@Test
	void readsTheSessionAndTheRemoteOfTheRepository(@TempDir Path tmp) throws Exception {
		// Without GIT_WORK_TREE the test is skipped rather than failed, since only that execution
		// sets up the session variables.
		Assumptions.assumeTrue(System.getenv("GIT_WORK_TREE") != null, "run by the execution git-diff-test");
		File repo = new File(System.getenv("GIT_WORK_TREE"));
		// Created from the parent directory so git init makes the repository at the work-tree path
		// itself.
		git(repo.getParentFile(), "init", "-q", repo.getPath());
		git(repo, "config", "remote.origin.url", "https://git.example.com/models.git");
		// A second remote checks that origin is the one chosen, not just any remote.
		git(repo, "config", "remote.backup.url", "https://backup.example.com/models.git");

		GitDiffConfig config = new GitDiffConfig();
		config.loadFromEnvironment();
		assertEquals("https://git.example.com/models.git", config.remoteUrl);
		assertTrue(config.isDiffPending());
		// The short endpoint is the first seven characters of the commit that the environment
		// gives for side A.
		assertEquals("0123456", config.getShortEndpointA());

		// The config checks above run headless; only the window part needs a display.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		String text = new String(getClass().getResourceAsStream("/model/demo.mdl").readAllBytes(), StandardCharsets.UTF_8);
		Files.writeString(tmp.resolve("a.mdl"), text);
		Files.writeString(tmp.resolve("b.mdl"), text);
		MainFrame frame = MainFrame.open(tmp.resolve("a.mdl").toString(), tmp.resolve("b.mdl").toString(), null);
		EventQueue.invokeAndWait(frame::dispose);
		// The right side's name is its path inside the repository followed by the short commit in
		// parentheses.
		assertEquals("models/demo.mdl (89abcde)", Preferences.getInstance().compareRightName.getValue());
	}

	private static void git(File dir, String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = "git";
		System.arraycopy(args, 0, command, 1, args.length);
		ProcessBuilder builder = new ProcessBuilder(command).directory(dir).inheritIO();
		// The session's GIT_ variables would point the child git at the session's repository, so
		// they are removed and each command acts on the directory given.
		builder.environment().keySet().removeIf(name -> name.startsWith("GIT_"));
		// A non-zero git exit fails the test at once; inheritIO shows git's own output in the
		// build log.
		assertEquals(0, builder.start().waitFor());
	}
}
