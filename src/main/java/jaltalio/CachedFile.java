package jaltalio;

/**
 * A file registered with a MATLAB session: its name, end-of-file mode and modification time.
 */
class CachedFile {
	final String name;
	final int endOfFileMode;
	final long lastModified;

	/**
	 * All fields are final, so a changed file needs a new entry.
	 */
	CachedFile(String name, int endOfFileMode, long lastModified) {
		this.name = name;
		this.endOfFileMode = endOfFileMode;
		this.lastModified = lastModified;
	}
}
