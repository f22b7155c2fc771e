package jaltalio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The file an audit is kept in: one line per marked difference, its key in the difference tree
 * and its mark.
 */
public class AuditStore {
	private File file;

	public AuditStore(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public boolean hasSavedAudit() {
		// False when no file is set, or when the path is not a regular file, such as a directory.
		return file != null && file.isFile();
	}

	public Properties read() throws IOException {
		final Properties entries = new Properties();
		// A missing file throws FileNotFoundException, which callers report as a load failure.
		try (InputStream in = new FileInputStream(file)) {
			entries.load(in);
		}
		return entries;
	}

	public void write(Properties entries) throws IOException {
		// Made absolute first, because a bare relative name has no parent but its absolute form
		// does.
		if (file.getAbsoluteFile().getParentFile() != null)
			file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			entries.store(out, "Review marks");
		}
	}
}
