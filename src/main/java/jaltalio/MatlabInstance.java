package jaltalio;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

/**
 * The MATLAB that a window or job works with, as the command line names it: a running MATLAB
 * reached through JMI at a port (-jmi), or an installation found on this machine, of the release
 * given with -matlab if any.
 */
public final class MatlabInstance {

	private final int jmiPort;
	private final String release;

	/** The session MatlabConnector opened on this MATLAB. */
	MatlabCommands session;

	/**
	 * @param jmiPort the JMI port of a running MATLAB, or 0 to start one
	 * @param release the release label of the installation to start, e.g. "(R2020a)", or null for
	 *            any
	 */
	public MatlabInstance(int jmiPort, String release) {
		this.jmiPort = jmiPort;
		this.release = release;
	}

	/** The instance the options -jmi and -matlab name. */
	public static MatlabInstance fromOptions(Map<String, String> options) {
		String port = options.get("jmi");
		// The value is trimmed before parsing, so "-jmi ' 9999 '" gives port 9999; a value that is
		// not a number makes parseInt throw NumberFormatException.
		return new MatlabInstance(port == null ? 0 : Integer.parseInt(port.trim()), options.get("matlab"));
	}

	public int getJmiPort() {
		return jmiPort;
	}

	public String getRelease() {
		return release;
	}

	/**
	 * Finds the root of an installation of the release (any release when none is given) among
	 * those MatlabLocator finds; the version of a root is read from its Contents.m.
	 *
	 * @return the root, or null if there is none
	 */
	public Path findRoot() {
		for (Object installation : MatlabLocator.findInstallations()) {
			Path root = ((File) installation).toPath();
			// A version that maps to no release leaves found null, which matches only when no
			// release was asked for.
			MatlabRelease found = MatlabRelease.findByMatlabVersion(MatlabToken.readVersion(root));
			// Without a release the first installation listed wins; the label comparison ignores
			// case, so "(r2020a)" matches "(R2020a)".
			if (release == null || (found != null && release.equalsIgnoreCase(found.getLabel()))) {
				return root;
			}
		}
		return null;
	}
}
