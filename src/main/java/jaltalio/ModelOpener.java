/*
 * Opens a model file in MATLAB on a background thread. It checks the file, gets a MATLAB instance
 * and a session from the subclass, then runs an OpenModelJob on a new thread while a progress
 * dialog with an indeterminate bar is shown. Subclasses decide only where the MATLAB instance and
 * the session come from.
 */
package jaltalio;

import java.io.File;

import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.component.l10n.messages.MessageKey;
import com.garravik.module.util.FileUtilities;

abstract public class ModelOpener {
	/** The logger instance. */
	private static final Logger LOG = LoggerFactory
			.getLogger(ModelOpener.class);

	/** The frame associated with the open operation. */
	final protected JFrame frame;
	
	public abstract ModelSession createSession(File file, MergeSide side);
	protected abstract MatlabInstance createMatlab(File file);
	
	protected ModelOpener (JFrame frame)
	{
		this.frame = frame;
	}
	
	/**
	 * This method will open the given model.
	 *
	 * @param file
	 *            The file to open.
	 * @param side
	 *            The side to open the model as.
	 */
	public void openModel (File file, MergeSide side) {
		// A file that fails the check is reported with its canonical or absolute path, and the
		// method returns before any MATLAB work starts.
		if (!FileUtilities.isFileSafe(file))
		{
			UserMessage.reportError(
					Messages.get(MessageKey.file_not_found) + ": "
							+ FileUtilities.getCanonicalPathOrAbsolute(file),
					Messages.get(MessageKey.file_not_found));

			return;
		}
		
		MatlabInstance matlab = null;

		// If creating the instance throws, the error is logged and shown, and matlab stays null,
		// so the check below also ends the call.
		try {
			matlab = createMatlab(file);
		} catch (Exception e) {
			LOG.error("Unable to open model", e);
			UserMessage
					.reportError(
			             Messages
			                .get (com.garravik.product.simmerge.l10n.messages
			                      .MessageKey.msg_unable_to_open_model),
			             Messages
			                .get (com.garravik.product.simmerge.l10n.messages
			                      .MessageKey.title_unable_to_open_model));
		}

		if (matlab == null) {
			LOG.info("No MATLAB installation was found while trying to open model.");
			return;
		}

		// The session is created here on the calling thread, before the job's thread exists.
		final OpenModelJob openModelJob = new OpenModelJob(file, matlab, frame, side, createSession(file, side));
		Thread thread = new Thread(openModelJob);

		ProgressDialog progressDialog = new ProgressDialog(frame, 
				Messages.get(com.garravik.component.l10n.messages.MessageKey.job_activity_opening_model), true);

		progressDialog.setErrorTask(new OpenModelErrorTask(this, progressDialog,
				"Open model"));
		progressDialog.getProgress().setIndeterminate(true);
		progressDialog.setJob(openModelJob);

		ToolBarFactory.centerWindow(progressDialog);
		thread.start();

		progressDialog.setVisible(true);
	}

}
