package jaltalio;

import com.garravik.module.util.FileUtilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MatlabLocator {

	private static final Logger logger = LoggerFactory.getLogger(MatlabLocator.class);

	/**
	 * Searches for any MATLAB installations based on the following wisdom:
	 * <ol>
	 * <li>The PATH environment variable</li>
	 * <li>The COM registrations</li>
	 * <li>The filesystem</li>
	 * </ol>
	 * <p>
	 * Note that the filesystem search is limited to directories named matlab below the system
	 * drive and Program Files.
	 *
	 * @return the MATLAB installation directories found
	 */
	public static Set findInstallations() {
		Set installations = new HashSet();
		String pathValue = System.getenv("PATH");
		String programFiles = System.getenv("PROGRAMFILES");
		String drive = System.getenv("SYSTEMDRIVE");
		// STRATEGY 1: SEARCH THE PATH!!!
		if (pathValue != null) {
			String[] entries = pathValue.split(File.pathSeparator);
			for (String entry : entries) {
				File matlabBin = null;
				try {
					matlabBin = MatlabRootFinder.findMatlabRootOf(new File(entry));
				}
				catch (Exception e) {
					logger.warn("Unable to parse path from PATH env. vble while detecting MATLAB installations. Path: " + entry);
				}
				if (matlabBin != null && isMatlabRoot(matlabBin)) {
					logger.info("Found MATLAB from PATH: " + matlabBin);
					// Only PATH hits are made canonical, so the same install found by another
					// strategy may still be stored as a second entry.
					matlabBin = FileUtilities.getCanonicalFileOrAbsolute(matlabBin);
					installations.add(matlabBin);
				}
			}
		}
		// The active shared-engine registration is checked separately, before the full registry
		// scan.
		try {
			ComRegistry registry = ComRegistry.getInstance();
			MatlabProgId targetEngine = MatlabProgId.of(EngineMode.SHARED);
			Path activeRegistration = registry.resolveRoot(targetEngine);
			Path matlabRoot = activeRegistration == null
					? null
					: MatlabRootFinder.findMatlabRootPath(activeRegistration);
			if (matlabRoot != null) {
				File matlabBin = matlabRoot.toFile();
				if (isMatlabRoot(matlabBin)) {
					logger.info("Found MATLAB from active COM registration: " + matlabBin.getAbsolutePath());
					installations.add(matlabBin);
				}
			}
		}
		catch (ComException ex) {
			logger.error("MatlabSearch:  unable to query active MATLAB COM registration", ex);
		}
		// STRATEGY 2: THE COM REGISTRATIONS
		try {
			ComRegistry registry = ComRegistry.getInstance();
			Collection registrations = registry.listInstallations();
			for (Iterator itr = registrations.iterator(); itr.hasNext();) {
				ComRegistration reg = (ComRegistration)itr.next();
				if (reg.getValue() == null) {
					continue;
				}
				// search up the path hierarchy to determine potential MATLAB locations
				File path = MatlabRootFinder.findMatlabRootOf(
						new File(reg.getValue()));
				if (path != null) {
					if (isMatlabRoot(path)) {
						logger.info("Found MATLAB from COM registry: " + path);
						installations.add(path);
					}
				}
			}
		}
		catch (ComException ex) {
			logger.error("MatlabSearch:  unable to query MATLAB COM registrations", ex);
		}
		// STRATEGY 3: SEARCH THE FILE SYSTEM
		// root directories of interest (to save time!)
		Set rootsToSearch = new HashSet();
		// Falls back to C:\ and C:\Program Files when the environment variables are unset.
		addCanonicalPath(rootsToSearch, drive != null ? drive : "C:\\");
		addCanonicalPath(rootsToSearch, programFiles != null ? programFiles : "C:\\Program Files");
		Set searchResults = searchDirectories(rootsToSearch);
		for (Iterator itr = searchResults.iterator(); itr.hasNext();) {
			Path path = (Path)itr.next();
			File file = path.toFile();
			if (isMatlabRoot(file)) {
				logger.info("Found MATLAB from filesystem search: " + file);
				installations.add(file);
			}
		}
		if (installations.isEmpty()) {
			logger.info("No MATLAB installations were found.");
			// Returns an immutable empty set here, while a non-empty result is the mutable
			// HashSet.
			return Collections.emptySet();
		}

		StringBuilder message = new StringBuilder("\nDiscovered MATLAB installations:\n");
		for (Iterator itr = installations.iterator(); itr.hasNext();) {
			File file = (File)itr.next();
			message.append("  ").append(file).append("\n");
		}
		logger.info(message.toString());
		return installations;
	}

	// ------ Private Helpers ------

	/**
	 * Returns true if the given directory is a MATLAB root, e.g. an installation
	 * of MATLAB on the local filesystem.
	 */
	private static boolean isMatlabRoot(File directory) {
		return MatlabRootFinder.findMatlabRoot(directory) != null;
	}

	/**
	 * Searches the given directories for subdirectories that are MATLAB installations.
	 * <p>
	 * Only subdirectories that contain matlab in the name are searched further.
	 * 
	 * @param directories directories to start the search from
	 * @return the directories found that contain a MATLAB bin directory
	 */
	private static Set searchDirectories(Collection directories) {
		// Works as a queue; a path already queued is not added twice, though a path already
		// searched can be queued again.
		LinkedHashSet toSearch = new LinkedHashSet(directories);
		Set matlabDirs = new HashSet();
		while (!toSearch.isEmpty()) {
			Path path = (Path)toSearch.iterator().next();
			toSearch.remove(path);
			try (DirectoryStream subdirs = Files.newDirectoryStream(path)) {
				for (Iterator itr = subdirs.iterator(); itr.hasNext();) {
					Path subdir = (Path)itr.next();
					// if this is a MATLAB root then store it, otherwise continue searching
					if (MatlabRootFinder.hasMatlabBin(subdir)) {
						matlabDirs.add(subdir);
					}
					else {
						String name = subdir.getFileName().toString().toLowerCase();
						if (name.contains("matlab")) {
							// Only folders with matlab in the name (any case) are descended into,
							// which bounds the search.
							toSearch.add(subdir);
						}
					}
				}
			}
			catch (IOException e) {
				// An unreadable directory is skipped; the search goes on with the remaining queue.
				logger.warn("Unable to search for MATLAB installations in directory: " + path);
			}
		}
		return matlabDirs;
	}

	/**
	 * Adds the canonical path of the given pathname to the set; failures are logged.
	 * 
	 * @param paths set to add to
	 * @param pathname path to add
	 */
	private static void addCanonicalPath(Set paths, String pathname) {
		try {
			paths.add(new File(pathname).getCanonicalFile().toPath());
		}
		catch (IOException e) {
			// A path that cannot be made canonical is left out, so that root is not searched.
			logger.error(e.toString());
		}
	}
}
