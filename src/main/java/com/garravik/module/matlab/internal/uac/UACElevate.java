/*
 * Runs an external command, and when the imported Platform reports Windows support it first
 * prefixes the command with an Elevate.exe helper and its "-wait" flag. Otherwise the command runs
 * unchanged. The helper is copied out of classpath resources into a directory, and the copy is
 * cached in a static field for later calls. The copy is made again if the cached path stops being
 * a regular file. Which resource is copied depends on the architecture: the 32-bit or the 64-bit
 * build.
 */
package com.garravik.module.matlab.internal.uac;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

import lombok.Lombok;
import jaltalio.Arch;
import jaltalio.Platform;
import jaltalio.ResourceCopier;

public class UACElevate {

	private static final Logger logger = Logger.getLogger(UACElevate.class);

	/**
	 * Null until the first elevated run, then reused by every later call in the JVM.
	 */
	private static File cachedElevateFile = null;

	private static File extractElevateExe() throws UacException {
		String resourceDirName = System.getProperty("com.garravik.module.windows.uac.tmpResourceDir");

		File resourceDir = null;
		if (resourceDirName == null) {
			try {
				// createTempFile only reserves a unique name; deleting it frees the path so mkdirs
				// can create a directory there.
				resourceDir = File.createTempFile("ensoft_uac_", "");
				resourceDir.delete();
				if (!resourceDir.mkdirs()) {
					throw new UacException("Unable to create temporary directory for resources: "
							+ resourceDir.getAbsolutePath());
				}
				resourceDir.deleteOnExit();
			} catch (IOException e) {
				throw new UacException("Unable to create temporary directory.",
						e);
			}
		} else {
			// A directory named by the property is used as given and is not created here.
			resourceDir = new File(resourceDirName);
		}

		File elevateFile = new File(resourceDir, "Elevate.exe");
		elevateFile.deleteOnExit();

		try {
			String resourcePath = getElevateResourceName();
			ResourceCopier.copyResource(UACElevate.class, resourcePath, elevateFile.toPath());
		} catch (IOException e) {
			throw new UacException(
					"Unable to extract file Elevate.exe to temp location: "
							+ elevateFile.getAbsolutePath(), e);
		}

		return elevateFile;
	}

	public static Process runElevated(String... command) throws UacException, IOException {
		// Copied into an ArrayList because runElevatedList inserts at the front, which the
		// fixed-size list from Arrays.asList would reject.
		return runElevatedList(new ArrayList<String>(Arrays.asList(command)));
	}

	public static boolean isUacAvailable() {
		return Platform.isWindowsSupported();
	}

	/**
	 * Changes the caller's list in place, so it must be modifiable: ["cmd", "/c", "x"] becomes
	 * [helperPath, "-wait", "cmd", "/c", "x"].
	 */
	public static Process runElevatedList(List<String> commandList) {
		try {
			if (isUacAvailable()) {
				if (cachedElevateFile == null || !cachedElevateFile.isFile()) {
					// getElevateResourceName can already throw here, before any extraction, on an
					// unidentified or unsupported architecture.
					logger.info("Extracting 'Elevate.exe' using resource path '"
							+ getElevateResourceName() + "'");

					cachedElevateFile = extractElevateExe();
				}

				logger.info("Found Elevate.exe at "
						+ cachedElevateFile.getAbsolutePath());

				commandList.add(0, cachedElevateFile.getAbsolutePath());
				commandList.add(1, "-wait");
			} else {
				logger.info("UAC is not available; executing command without elevated privileges.");
			}

			ProcessBuilder pb = new ProcessBuilder(commandList);
			return pb.start();
		} catch (Throwable $ex) {
			// Checked UacException and IOException propagate unwrapped even though this method
			// declares neither.
			throw Lombok.sneakyThrow($ex);
		}
	}

	/**
	 * X86 maps to Elevate32.exe and AMD64 to Elevate64.exe; a null or any other architecture
	 * throws UnsupportedOperationException.
	 */
	private static String getElevateResourceName() {
		Arch architecture = Platform.current().getArch();
		if (architecture == null)
			throw new UnsupportedOperationException(
					"Platform architecture cannot be identified: "
							+ System.getProperty("os.arch"));
		switch (architecture) {
		case X86:
			return "Elevate32.exe";
		case AMD64:
			return "Elevate64.exe";
		default:
			throw new UnsupportedOperationException(
					"Unsupported platform architecture: " + architecture);
		}
	}

}
