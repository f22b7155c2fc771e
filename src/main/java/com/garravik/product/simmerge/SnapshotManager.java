/*
 * Names snapshot images after the current local time and prunes old ones from
 * SimMerge.getSnapshotsDir(). Pruning reads each file's age from its name, not its modification
 * time, so only names in timestampFormat are considered.
 */
package com.garravik.product.simmerge;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnapshotManager {

    private static final Logger log = LoggerFactory.getLogger(SnapshotManager.class);

	public static final DateTimeFormatter timestampFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");
	/**
	 * Files with other names are never parsed or deleted, even with a .png or .svg ending.
	 */
	private static final Pattern snapshotNamePattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}\\.(png|svg)"); // Match only valid names; skip everything else

	public static File createSnapshotFile() {
		String timestamp = LocalDateTime.now().format(timestampFormat);
		// Names have second resolution and a fixed .png suffix, so two calls in the same second
		// return the same File. Nothing is created on disk.
		return new File(SimMerge.getSnapshotsDir(), timestamp + ".png");
	}

	// Delete snapshots older than {@code days} days
	public static void deleteOldSnapshots(int days) {
		File snapshotDir = SimMerge.getSnapshotsDir();

		// A missing directory is only logged. listFiles then returns null, and the check below
		// returns.
		if (!snapshotDir.exists() || !snapshotDir.isDirectory()) {
			log.info("Snapshots dir does not exist: " + snapshotDir.getAbsolutePath());
		}

		// With days 0 the cutoff is now, so every earlier valid snapshot is deleted.
		LocalDateTime cutoff = LocalDateTime.now().minusDays(days);

		File[] files = snapshotDir.listFiles((dir, name) ->
			(name.endsWith(".png") || name.endsWith(".svg")) && snapshotNamePattern.matcher(name).matches()
		);

		if (files == null || files.length == 0) {
			log.info("No snapshot files found in folder: " + snapshotDir.getAbsolutePath());
			return; // No snapshots
		}

		for (File file : files) {
			try {
				String name = file.getName().substring(0, file.getName().lastIndexOf('.')); // remove extension
				// A name can fit the pattern yet not be a real time, such as month 13. Parsing
				// then throws and the file is skipped.
				LocalDateTime timestamp = LocalDateTime.parse(name, timestampFormat);
				if (timestamp.isBefore(cutoff)) {
					if (file.delete()) {
						log.debug("Deleted: " + file.getAbsolutePath());
					} else {
						log.debug("Unable to delete snapshot file " + file.getAbsolutePath());
					}
				}
			} catch (DateTimeParseException e) {
				log.debug("Skipping invalid snapshot filename format: : " + file.getName());
			}
		}
	}
}
