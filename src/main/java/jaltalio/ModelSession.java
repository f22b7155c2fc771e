package jaltalio;

import java.io.File;

/**
 * A model file to open in Simulink and how: protect keeps an open model of the same name that has
 * unsaved changes from being closed for it.
 */
public final class ModelSession {

	private final File file;
	/**
	 * Consulted only when a model of the same name is already open.
	 */
	private final boolean protect;
	private final OpenOptions options;

	public ModelSession(File file, boolean protect, OpenOptions options) {
		this.file = file;
		this.protect = protect;
		this.options = options;
	}

	public File getFile() {
		return file;
	}

	public boolean isProtected() {
		return protect;
	}

	public OpenOptions getOptions() {
		return options;
	}

	/** The block diagram name Simulink gives the file: its name without the extension. */
	public String getModelName() {
		// showModel uses this name both to find an open model and in MATLAB statements.
		return ParseUtil.fileLiteral(file);
	}
}
