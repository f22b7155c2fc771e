package com.garravik.product.simmerge;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.FileUtilities;
import com.garravik.module.util.StreamUtil;
import lombok.SneakyThrows;
import jaltalio.MergeInputs;
import jaltalio.MergeSide;
import jaltalio.ScriptSetup;
import jaltalio.ScriptSetupType;
import jaltalio.ScriptSetups;

public class ScriptSetupResolver {
	private static final Logger logger = LoggerFactory.getLogger(ScriptSetupResolver.class);
	
	/**
	 * Convert the setup filename or source commands to a file.
	 * 
	 * @param setup
	 *            The setup for the group and type of files with which this is associated.
	 * @param sourceFile
	 *            The source file associated with this setup.
	 * @param mergeSide
	 *            A non-null enumerated type name for the merge group, such as Base.
	 * @return A file for use as a setup file, or null if there is no setup or it is empty.
	 * @throws FileOperationException
	 *             If there were problems reading source commands into a temporary file
	 */
	@SneakyThrows
	public static File resolveSetupFile(final ScriptSetup setup, final File sourceFile, final MergeSide mergeSide) {
		// With no setup, no file is produced.
		if (setup == null) {
			return null;
		}

		File setupFile = null;
		switch (setup.getType()) {
		case File:
			final String fileName = setup.getContent();
			// An empty file name gives null, the same as having no setup.
			if (!fileName.isEmpty()) {
				setupFile = new File(fileName);

				// the file name may be an absolute path, there's nothing more to do
				if (setupFile.isAbsolute()) {
					break;
				}

				// the file name is a relative path, so prefix it with the parent directory of the source file
				else {
					logger.info("Relative setup file path specified: \"" + fileName + "\"");
					// A relative name is resolved against the source file's directory, not the
					// working directory. If the source has no parent, File(null, name) leaves it
					// relative to the working directory.
					setupFile = new File(sourceFile.getParent(), fileName);
					final String setupFilePath = FileUtilities.getCanonicalPathOrAbsolute(setupFile);
					logger.info("Corresponding absolute setup file path: " + setupFilePath);
				}
			}
			break;
		case Commands:
			final String commands = setup.getContent();
			if (!commands.isEmpty()) {
				// write contents to a temp file
				try {
					// The temporary file name is the side name followed by "Script" and the ".m"
					// suffix.
					setupFile = FileUtilities.createTempFile(mergeSide + "Script", ".m");

					logger.info("Generating " + mergeSide + " script file: " + FileUtilities.getCanonicalPathOrAbsolute(setupFile));

					// commands are written in ISO-8859-1
					StreamUtil.copy(new ByteArrayInputStream(commands.getBytes("ISO-8859-1")), new FileOutputStream(setupFile));
				}
				catch (IOException e) {
					// SneakyThrows lets this checked exception leave the method without a throws
					// clause.
					throw new FileOperationException("", e, sourceFile);
				}
			}
			break;
		default:
			throw new FileOperationException("Unexpected script setup type: " + setup.getType(), sourceFile);
		}

		return setupFile;
	}

	/**
	 * Load the setup file for a source file if one exists.
	 * 
	 * @param sourceFile
	 *            The source file that has been selected for merging.
	 * @param mergeSide
	 *            Merge file's relationship to the merge being performed.
	 * @return The setup file, or null if none is associated with the source file.
	 */
	private static File resolveSetupFor(final File sourceFile, final MergeSide mergeSide, final ScriptSetups setups) {
		final ScriptSetup setup = setups.getSetup(mergeSide);
		return resolveSetupFile(setup, sourceFile, mergeSide);
	}

	private static File resolveSetupParent(final File setupFile, final ScriptSetup setup, final File sourceParentDir) {
		File setupParentDir = null;
		if (setupFile != null) {
			setupParentDir = setupFile.getParentFile();
			// For generated command files, the temporary directory does not matter, so the source
			// directory's parent is used instead.
			if (setup.getType() == ScriptSetupType.Commands) {
				setupParentDir = sourceParentDir.getParentFile();
			}
		}
		return setupParentDir;
	}
	
	/**
	 * Resolve paths for the configuration of a single merge side.
	 * 
	 * @param setups
	 *            The collection of three setups.
	 * @param inputs
	 *            The collection of three input source files.
	 * @param side
	 *            The side for which to read input paths.
	 */
	public static MergePaths resolveMergePaths(final ScriptSetups setups, final MergeInputs inputs, final MergeSide side) {
		final File sourceFile;
		File setupFile;
		File setupParentDir;

		final File companionFile;

		switch (side) {
		case Contributor:
			sourceFile = inputs.getContributorFile();
			companionFile = inputs.getContributorCompanionFile();
			break;
		case Target:
			sourceFile = inputs.getTargetFile();
			companionFile = inputs.getTargetCompanionFile();
			break;
		case Base:
			sourceFile = inputs.getBaseFile();
			companionFile = inputs.getBaseCompanionFile();
			break;
		default:
			throw new IllegalArgumentException("" + side);
		}

		// Without setups, both setup values stay null while the source paths are still filled in.
		setupFile = null;
		setupParentDir = null;
		if (setups != null) {
			setupFile = resolveSetupFor(sourceFile, side, setups);
			// A source file with no parent makes sourceParentDir null, and a Commands setup then
			// throws a NullPointerException in resolveSetupParent.
			final File sourceParentDir = sourceFile.getParentFile();
			setupParentDir = resolveSetupParent(setupFile, setups.getSetup(side), sourceParentDir);
		}
		
		final MergePaths mergePaths = new MergePaths(setupFile, setupParentDir, sourceFile, companionFile);
		return mergePaths;
	}
}
