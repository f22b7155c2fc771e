/*
 * Describes a MATLAB installation either by root directory and sharing mode or by program ID, and
 * fills in the other half once in resolve. Program-ID tokens look up the root through the registry
 * locator and take the mode from the ID. Root tokens read the version from Contents.m to build a
 * program ID, except on Linux.
 */
package jaltalio;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.NoSuchElementException;
import java.util.Scanner;

final class MatlabToken {

	private String matlabRoot;
	private MatlabProgId progId;
	private EngineMode sharingMode;
	private boolean resolved;

	private MatlabToken() {
		// Empty constructor intended to be kept inaccessible
	}

	public MatlabToken(final String matlabRoot, final EngineMode sharingMode) {

		if (!Files.isDirectory(Paths.get(matlabRoot))) {
			throw new IllegalArgumentException("Provided Matlabroot path for MatlabToken does not exist or is not a directory");
		}

		if (sharingMode == null) {
			throw new IllegalArgumentException("Provided sharingMode is null");
		}

		this.matlabRoot = matlabRoot;
		this.sharingMode = sharingMode;
		resolved = false;
	}

	public MatlabToken(final MatlabProgId progId) {

		if (Platform.isLinux()) {
			throw new IllegalStateException("Program ID is useless on Linux Systems, "
					+ "since Windows COM connections are unavailable");
		}

		if (progId == null) {
			throw new IllegalArgumentException("Provided MatlabProgID cannot be null for MatlabToken");
		}

		this.progId = progId;
		resolved = false;
	}

	public String getMatlabRoot() {

		// Root and program ID are resolved lazily on first access.
		if (!resolved) {
			resolve();
		}
		return matlabRoot;
	}

	public MatlabProgId getProgId() {

		if (!resolved) {
			resolve();
		}
		return progId;
	}

	/**
	 * Does not trigger resolve, so a program-ID token returns null here until it has been
	 * resolved.
	 */
	public EngineMode getSharingMode() {
		return sharingMode;
	}

	public void resolve() {

		if (!resolved) {

			if (progId != null) {
				resolveFromProgId();
			} else {

				if (matlabRoot != null) {

					if (!Platform.isLinux()) {
						resolveFromRoot();
					}
				}
			}

			// Set even when the lookup failed or was skipped, so a failed resolution is never
			// retried.
			resolved = true;
		}
	}

	void resolveFromProgId() {
		try {

			final Path matlabRootPath = MatlabRootFinder.findMatlabRootPath(
					RegistryMatlabLocator.getInstance().resolveRoot(progId));
			// A null root here makes WindowsConnector log an error and return null.
			matlabRoot = (matlabRootPath == null) ? null : matlabRootPath.toString();

			sharingMode = progId.getMode();

		} catch (final ComException ex) {

			// The sharing mode is left unset, so a program-ID token keeps a null mode after this
			// failure.
			matlabRoot = null;
		}
	}

	void resolveFromRoot() {

		if (!Files.isDirectory(Paths.get(matlabRoot))) {
			throw new IllegalArgumentException("Provided matlabroot does not exist or is not a directory");
		}

		final MatlabVersion version = readVersion(Paths.get(matlabRoot));
		if (version != null) {

			final EngineMode sharingMode = (this.sharingMode == null)
					? EngineMode.DEDICATED : this.sharingMode;
			progId = new MatlabProgId(version, sharingMode);
		}
	}

	/**
	 * Reads the version token that follows "MATLAB Version" in toolbox/matlab/general/Contents.m,
	 * or returns null.
	 */
	static MatlabVersion readVersion(final Path matlabRoot) {
		final Path contentsFile = matlabRoot.resolve(
				Paths.get("toolbox", "matlab", "general", "Contents.m"));
		if (Files.isRegularFile(contentsFile)) {

			String version = null;

			try (final Scanner scan = new Scanner(contentsFile)) {

				while (scan.hasNextLine()) {
					// Each pass discards the rest of the current line, and on the first pass the
					// whole first line. next() skips line breaks, so a short line pulls tokens
					// from the lines after it.
					scan.nextLine();
					// next() throws NoSuchElementException at end of input, and this is caught
					// below.
					scan.next(); // skip '%'
					// Detects '% MATLAB Version ...'
					if (scan.next().equalsIgnoreCase("matlab")
							&& scan.next().equalsIgnoreCase("version")) {
						version = scan.next();
						break;
					}
				} // while

				return (version == null) ? null : MatlabVersion.parse(version);

			} catch (final IOException | NoSuchElementException ex) {
				// Do not rethrow; let method reach the ending return statement
			}
		}

		// Returns null when the file is missing, unreadable or has no matching line, or when input
		// ends mid-check.
		return null;
	}

}
