/*
 * Static file helpers built around one optional temp directory, which is shared by setTempDir,
 * createTempFile and getTempDir. Recursive directory deletion lists the whole tree breadth-first
 * and then deletes it in reverse, so children always go before their parents. Anything left over
 * is reported through FileDeletionException, and a shutdown hook can also be registered for it.
 * The remaining helpers resolve canonical paths with an absolute fallback, compute relative paths,
 * copy and read files, handle extensions and base names, and unpack a zip held in memory.
 */
package com.garravik.module.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

import lombok.SneakyThrows;

public class FileUtilities {

	private static final Logger logger = Logger.getLogger(FileUtilities.class);

	/**
	 * Null means the JVM default temp directory; getTempDir fills it in on first call, after which
	 * isTempDirUnset returns false.
	 */
	private static File tempDir = null;

	/**
	 * Null clears the setting and returns true, and an existing regular file is rejected. A
	 * missing directory is created if possible; true is returned only if a directory exists at the
	 * end.
	 */
	public static boolean setTempDir(File tempDirIn) {

		File newTempDir = tempDirIn;
		
		if (tempDirIn == null) {
			tempDir = null;
			return true;
		} else if (tempDirIn.isFile()) {
			logger.error(
					"Error setting temp dir: "
							+ tempDirIn.getAbsolutePath()
							+ " is a file, not a directory.",
					null);
			return false;
		} else if (!tempDirIn.isDirectory()) {
			if (logger.isDebugEnabled()) {
				logger.debug("Creating temp dir: "
						+ tempDirIn.getAbsolutePath());
			}
			// The mkdirs result is ignored; the isDirectory check below decides success.
			tempDirIn.mkdirs();
		}

		if (newTempDir.isDirectory()) {
			tempDir = newTempDir;
			return true;
		}
		
		return false;
	}

	public static File createTempFile(String prefix, String suffix)
			throws IOException {
		return (tempDir == null) ? File.createTempFile(prefix, suffix)
				: File.createTempFile(prefix, suffix, tempDir);
	}

	public static boolean isTempDirUnset() {
		return tempDir == null;
	}

	/**
	 * Has a side effect: it stores java.io.tmpdir, so later createTempFile calls pass that
	 * directory explicitly.
	 */
	public static File getTempDir() {
		if (tempDir == null) {
			tempDir = new File(System.getProperty("java.io.tmpdir"));
		}
		return tempDir;
	}

	/**
	 * SneakyThrows lets the FileDeletionException escape without wrapping. A null dir throws
	 * NullPointerException and a regular file throws IllegalArgumentException. A missing directory
	 * is only logged.
	 */
	@SneakyThrows
	public static void deleteDirectory(File dir, boolean deleteOnExit) throws FileDeletionException {
		if (dir == null) {
			throw new NullPointerException("dir is null");
		} else if (dir.isFile()) {
			throw new IllegalArgumentException(
					"dir is a file, not a directory: "
							+ getCanonicalPathOrAbsolute(dir));
		} else if (!dir.isDirectory()) {
			logger.error("dir does not exist (skipping deletion): "
					+ getCanonicalPathOrAbsolute(dir), null);
			return;
		}

		List filesOrDirs = new ArrayList();
		filesOrDirs.add(dir);

		// For each parent directory, add its contents:
		int i = 0;
		// Index-based loop because the list grows while it is scanned; appended children are
		// visited in turn, giving breadth-first order.
		for (i = 0; i < filesOrDirs.size(); i++) {
			File file = (File) filesOrDirs.get(i);
			// Symbolic links below the root are not descended into, so only the link itself is
			// deleted, never its target's contents; the root at index 0 is always listed.
			if (file.isDirectory() && (i == 0 || !Files.isSymbolicLink(file.toPath()))) {
				// listFiles returns null when a directory cannot be read; such a directory is
				// left to the deletion pass, which reports it if it cannot be removed.
				File[] children = file.listFiles();
				if (children != null) {
					List tmp = Arrays.asList(children);
					filesOrDirs.addAll(tmp);
				}
			}
		}

		List filesNotDeleted = new ArrayList();
		// Reverse order deletes every entry before the directory that listed it, so each directory
		// is empty when reached.
		for (i = filesOrDirs.size() - 1; i >= 0; i--) {
			File file = (File) filesOrDirs.get(i);
			if (file.exists()) {
				boolean deleteResult = file.delete();
				if (!deleteResult) {
					logger.debug("Deleting: "
							+ getCanonicalPathOrAbsolute(file) + " (FAILED)");
					filesNotDeleted.add(file);
				} else {
					logger.debug("Deleting: "
							+ getCanonicalPathOrAbsolute(file) + " (OK)");
				}
			} else {
				// Covers entries that vanished between listing and deletion; they are logged but
				// not counted as failures.
				logger.error("File/Directory does not exist: "
						+ getCanonicalPathOrAbsolute(file), null);
			}
		}

		if (filesNotDeleted.size() > 0) {
			StringBuffer messageBuffer = new StringBuffer();
			for (int k = 0; k < filesNotDeleted.size(); k++) {
				messageBuffer.append(" - "
						+ getCanonicalPathOrAbsolute((File) filesNotDeleted
								.get(k)) + "\n");
			}

			if (deleteOnExit) {
				File[] filesNotDeletedArray = (File[]) filesNotDeleted
						.toArray(new File[filesNotDeleted.size()]);

				Runtime runtime = Runtime.getRuntime();
				// The hook is registered in addition to the exception below, not instead of it.
				runtime.addShutdownHook(new FileDeletionHook(
						filesNotDeletedArray));
			}

			throw new FileDeletionException(
					"The following files and/or directories might not have been deleted: \n"
							+ messageBuffer.toString(), (File[]) filesNotDeleted
							.toArray(new File[filesNotDeleted.size()]));
		}
	}

	/**
	 * Canonical resolution can fail with IOException, in which case the absolute path is returned;
	 * null input gives null.
	 */
	public static String getCanonicalPathOrAbsolute(File file) {
		if (file == null) {
			return null;
		}
		String filePath = null;
		try {
			filePath = file.getCanonicalPath();
		} catch (IOException e1) {
			filePath = file.getAbsolutePath();
		}

		return filePath;
	}

	public static File getCanonicalFileOrAbsolute(File file) {
		if (file == null) {
			return null;
		}
		File canonicalFile = null;
		try {
			canonicalFile = file.getCanonicalFile();
		} catch (IOException e1) {
			canonicalFile = file.getAbsoluteFile();
		}

		return canonicalFile;
	}

	public static boolean isFileSafe(File file) {
		if (file == null) {
			return false;
		}

		return file.isFile();
	}

	public static boolean isDirectorySafe(File file) {
		if (file == null) {
			return false;
		}

		return file.isDirectory();
	}

	/**
	 * Return a String that describes the relative location of file2 with
	 * respect to file1.
	 * 
	 * Note that file1 is the "base" or "origin" file and file2 "destination"
	 * file in file system.
	 *
	 */

	public static String relativePath(File file1, File file2)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		String path1 = file1.getCanonicalPath();
		String path2 = file2.getCanonicalPath();
		if (path1.equals(path2))
			return ".";

		// Tracks the index of the last separator shared by both canonical paths; path1 is treated
		// as a directory. Example with "/": path1 "/a/b/c" and path2 "/a/d" share "/a/", so the
		// index is 2, two containers follow, and the result is "../../d".
		int indexOfLastOfCommonParent = 0;
		int eachChar = 0;
		for (; (eachChar < path1.length()) && (eachChar < path2.length())
				&& (path1.charAt(eachChar) == path2.charAt(eachChar)); eachChar++)
			if (path1.charAt(eachChar) == File.separatorChar)
				indexOfLastOfCommonParent = eachChar;

		// Covers one path being a whole-directory prefix of the other. For "/a/b" against "/a/b/c"
		// the common parent becomes index 4, and the result is "c".
		if ((path1.length() < path2.length())
				&& path2.charAt(eachChar) == File.separatorChar)
			indexOfLastOfCommonParent = path1.length();
		else if ((path1.length() > path2.length())
				&& path1.charAt(eachChar) == File.separatorChar)
			indexOfLastOfCommonParent = path2.length();

		// Count the directories of path1 below the common parent
		int numContainers;
		int separatorIndex = indexOfLastOfCommonParent + 1;
		// Counts the path1 components after the common parent by hopping from separator to
		// separator until indexOf returns -1.
		for (numContainers = 0; (separatorIndex != -1)
				&& (separatorIndex < path1.length()); numContainers++) {
			separatorIndex = path1.indexOf(File.separatorChar,
					separatorIndex + 1);
		}

		if (path1.endsWith(File.separator))
			numContainers--;

		for (int i = 0; i < numContainers; i++) {
			sb.append("..");
			sb.append(File.separatorChar);
		}

		if (indexOfLastOfCommonParent + 1 < path2.length())
			sb.append(path2.substring(indexOfLastOfCommonParent + 1));

		// Drops the trailing separator left by the "../" run unless path2 itself ends in one. For
		// path1 "/a/b" and path2 "/a", "../" becomes "..".
		if ((sb.charAt(sb.length() - 1) == File.separatorChar)
				&& (path2.charAt(path2.length() - 1) != File.separatorChar))
			sb.setLength(sb.length() - 1);

		return sb.toString();
	}

	/**
	 * FileNotFoundException and other IO failures escape undeclared via SneakyThrows. An existing
	 * dest is overwritten, and bytes are copied one at a time through buffered streams.
	 */
	@SneakyThrows
	public static void copyFile(File src, File dest) {
		if (src == null) {
			throw new NullPointerException("src is null");
		} else if (dest == null) {
			throw new NullPointerException("dest is null");
		} else if (!src.isFile()) {
			throw new FileNotFoundException("src is not a file: "
					+ src.getAbsolutePath());
		}

		InputStream in = new BufferedInputStream(new FileInputStream(src));
		OutputStream out = new BufferedOutputStream(new FileOutputStream(dest));

		// Transfer bytes from input to output
		int c = in.read();
		while (c != -1) {
			out.write(c);
			c = in.read();
		}

		// Close both streams
		in.close();
		out.close();
	}

	public static String getFileExtension(File file) {
		return getExtension(file.getName());
	}
	
	/**
	 * Only the text after the last dot counts. "a.tar.gz" gives "gz", while ".bashrc" (dot at
	 * index 0) and "a." (dot last) both give "".
	 */
	public static String getExtension(String name) {
		String result = "";
		int index = name.lastIndexOf('.');
		if (index > 0) {
			if (index < name.length() - 1) {
				result = name.substring(index + 1);
			}
		}

		return result;
	}

	/**
	 * FileReader decodes with the platform default charset; a failure while closing is ignored.
	 */
	public static String readFileToString(File file) throws IOException {
		// Reads until end of stream, appending only the chars actually read.
		char[] buf = new char[8192];
		StringBuilder sb = new StringBuilder();
		Reader r = null;
		try {
			r = new BufferedReader(new FileReader(file));
			int n;
			while ((n = r.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
		} finally {
			if (r != null) {
				try { r.close(); } catch (IOException e) {}
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Unlike getExtension, a leading dot is cut too, so ".bashrc" gives "", and "a.tar.gz" gives
	 * "a.tar".
	 */
	public static String removeExtension(String s) {
		int index = s.lastIndexOf('.');
		if (index != -1) {
			return s.substring(0, index);
		} else {
			return s;
		}
	}
	
	/**
	 * Unzips bytes into a map of the form fileName -> byte[] 
	 * 
	 * @param zipBytes
	 * @return
	 * @throws IOException
	 */
	public static Map<String, byte[]> unzipBytes(byte[] zipBytes) throws IOException {
		// Directory entries are skipped, and every file is held fully in memory. With duplicate
		// entry names the later entry's bytes replace the earlier ones.
		Map<String, byte[]> fileBinaryContents = new HashMap<>();
		try (ZipInputStream zipIn = new ZipInputStream(new ByteArrayInputStream(zipBytes))) {
			byte[] buffer = new byte[8192]; // 8k
			ZipEntry entry = zipIn.getNextEntry();
			// iterates over entries in the zip file
			while (entry != null) {
				if (!entry.isDirectory()) {
					// if the entry is a file, extract it
					ByteArrayOutputStream outStream = new ByteArrayOutputStream(8192);
					int read;
					while ((read = zipIn.read(buffer)) != -1) {
						outStream.write(buffer, 0, read);
					}
					fileBinaryContents.put(entry.getName(), outStream.toByteArray());
				}
				// Closing the entry positions the stream for getNextEntry.
				zipIn.closeEntry();
				entry = zipIn.getNextEntry();
			}
		}
		return fileBinaryContents;
	}
	
	/**
	 * Backslashes count as separators too, so "C:\\a\\b.txt" gives "b.txt"; a trailing separator
	 * gives "", and null or empty is returned as is.
	 */
	public static String getFileName(String fileName) {
		if (fileName == null || fileName.isEmpty()) {
			return fileName;
		}
		String normalized = fileName.replace("\\", "/");
		int i = normalized.lastIndexOf('/');
		return i >= 0 ? normalized.substring(i + 1) : normalized;
	}
	
}
