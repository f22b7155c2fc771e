package com.garravik.product.simmerge;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.FileDeletionException;
import com.garravik.module.util.FileUtilities;
import jaltalio.AppSettings;

/**
 * Copies files into dated backup directories and removes outdated backups.
 */
public class BackupFiles {
	private static final Logger logger = LoggerFactory.getLogger(BackupFiles.class);

	/**
	 * Date formatter used for naming the backup destination directories.
	 */
	public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HHmm-ss");

	/**
	 * Copy a source file to a destination directory using the current time as the root name of a new subdirectory.
	 * 
	 * @param baseDestDir
	 *            The root directory of the backup, must be non-null.
	 * @param srcFile
	 *            The source file to be copied into the destination directory.
	 * @return The backup file successfully written to disk.
	 * @throws IOException
	 *             If an error occurred creating or writing to the destination file.
	 * @throws IllegalArgumentException
	 *             If baseDestDir is null or srcFile is null or not an existent file.
	 */
	public static File backupFile(File baseDestDir, File srcFile) throws IOException {
		return backupFileAt(baseDestDir, srcFile, Calendar.getInstance().getTime());
	}

	/**
	 * Copy a source file to a destination directory using the supplied date as the root name of a new subdirectory.
	 * 
	 * @param baseDestDir
	 *            The root directory of the backup, must be non-null.
	 * @param srcFile
	 *            The source file to be copied into the destination directory.
	 * @param date
	 *            The date representing the new subdirectory of the backup files.
	 * @return The backup file that was successfully written to disk.
	 * @throws IOException
	 *             If an error occurred creating or writing to the destination file.
	 * @throws IllegalArgumentException
	 *             If baseDestDir is null or srcFile is null or not an existent file.
	 */
	public static File backupFileAt(final File baseDestDir, final File srcFile, final Date date) throws IOException {
		if (baseDestDir == null) {
			throw new IllegalArgumentException("baseDestDir must be non-null");
		}

		if (srcFile == null || !srcFile.isFile()) {
			throw new IllegalArgumentException("srcFile must be non-null and must exist on the filesystem");
		}

		final String fileName = srcFile.getName();

		// create a directory underneath the specified base directory for this backup
		final File destDir = new File(baseDestDir, dateFormat.format(date));
		// The result of mkdirs is ignored because an existing directory also returns false; the
		// isDirectory check below decides whether it worked.
		destDir.mkdirs();
		if (!destDir.isDirectory()) {
			throw new IOException("Destination directory cannot be created: '" + destDir.getAbsolutePath() + "'");
		}

		final File destFile = new File(destDir, fileName);
		FileUtilities.copyFile(srcFile, destFile);

		// track backup entry in app settings
		AppSettings.getInstance().getBackups().put(date, fileName);
		AppSettings.getInstance().save();

		return destFile;
	}

	/**
	 * Remove outdated backup files and directories containing dates before the supplied date.
	 * 
	 * @param backupDir
	 *            The base directory which contains subdirectories named by dates; subdirectories
	 *            found indicating dates before the given date will be deleted.
	 * @param expiredDate
	 *            Subdirectories with dates before this one will be removed.
	 */
	public static void deleteOutdatedBackups(File backupDir, Date expiredDate) {
		// A null result means the directory is missing or unreadable, and then only the settings
		// are saved.
		final File[] backupSubdirs = backupDir.listFiles(backupDirFilter);
		if (backupSubdirs != null) {
			for (final File subDir : backupSubdirs) {
				if (subDir.isDirectory()) {
					try {
						// parse the directory name as a date
						final Date date = dateFormat.parse(subDir.getName());

						// first see if old enough to delete
						if (date.compareTo(expiredDate) < 0) {
							// get name of backup file and delete
							final String fileName = (String) AppSettings.getInstance().getBackups().get(date);
							// Only the tracked file is deleted, so any other content keeps the
							// directory alive.
							if (fileName != null && fileName.length() > 0) {
								new File(subDir, fileName).delete();
							}

							// delete the entry in the map, not the directory itself yet
							AppSettings.getInstance().getBackups().remove(date);

							// now delete this directory if it's empty
							if (subDir.listFiles().length == 0) {
								FileUtilities.deleteDirectory(subDir, true);
							}
						}

					} catch (ParseException e) {
						// skip -- not a subdirectory containing a date
					} catch (FileDeletionException e) {
						logger.warn("Unable to delete outdated backup " + subDir.getAbsolutePath());
					}
				}
			}
		}

		// persist the updated backup entries
		AppSettings.getInstance().save();
	}

	// only get directories which can be named by date strings, which is every pathname that doesn't contain a
	// file-type suffix such as extension
	public static final FilenameFilter backupDirFilter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String name) {
			// Names containing a dot are excluded because they cannot come from the date pattern,
			// which has no dot.
			return name != null && !name.isEmpty() && !name.contains(".");
		}
	};
}
