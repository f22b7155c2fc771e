package com.garravik.module.util;

import java.io.File;
import java.nio.file.Files;

/**
 * Shutdown hook that deletes the given files and directories, retrying what could not be deleted
 * earlier.
 */
public class FileDeletionHook extends Thread {

	private final File[] files;

	public FileDeletionHook(File[] files) {
		this.files = files;
	}

	@Override
	public void run() {
		for (File file : files) {
			delete(file);
		}
	}

	private static void delete(File file) {
		// A link is deleted itself; the folder it points to is left alone.
		File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
		// listFiles is null for a plain file or a directory that cannot be read.
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children go first, since File.delete fails on a non-empty directory; a failed delete is
		// ignored.
		file.delete();
	}
}
