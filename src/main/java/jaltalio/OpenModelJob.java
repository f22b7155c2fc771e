package jaltalio;

import java.awt.GraphicsConfiguration;
import java.io.File;

import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to open the model in MATLAB. It is run as a background
 * job.
 * 
 */

public class OpenModelJob extends BackgroundJob
{
	/**
	 * Logger instance
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(OpenModelJob.class);
	/**
	 * The MATLAB instance to open the model in.
	 */
	private final MatlabInstance matlab;
	/**
	 * The current visible frame
	 */
	private final JFrame frame;
	/**
	 * Mode to open as target or contributor
	 */
	private final MergeSide mode;

	private final File file;
	
	private final ModelSession session;
	

	/**
	 * @param file
	 *            The model file.
	 * @param matlab
	 *            The MatlabInstance for this model
	 * @param frame
	 *            Visible frame
	 * @param mode
	 *            Mode to open as target or contributor
	 * @param session
	 *            The session to open the model with
	 */
	public OpenModelJob (File file, MatlabInstance matlab,
			JFrame frame, MergeSide mode, ModelSession session)
	{
		this.file = file;
		this.matlab = matlab;
		this.frame = frame;
		this.mode = mode;
		this.session = session;
	}

	/** Opens the model, reporting the progress. */
	@Override
	protected void execute (ReportTemplate reportTemplate)
	{
		// Progress runs 0-100: connecting takes it to 40, and loading fills 40-100 through the
		// sub-report.
		reportTemplate.setMaximum(100.0);
		reportTemplate.setProgress(0.0);

		LOG.info ("Calling MatlabInterface to show Model...");

		reportTemplate.setMessage(Messages.get (com.garravik.component.l10n.messages.MessageKey.job_activity_opening_matlab));

		MatlabCommands matlabInterface = MatlabConnector.connect (
				matlab);
		
		reportTemplate.setProgress(40.0);

		// Cancellation is only checked between steps, so a connect or show already running is not
		// interrupted.
		if (isCancelled())
		{
			return;
		}

		// The model is already open: it only needs to be shown.
		if (OpenModelFinder.showIfOpen (file, matlabInterface))
		{
			reportTemplate.setProgress(100.0);
			return;
		}
		
		// Maps the loader's own progress into the 40-100 range of the parent report.
		SubReportTemplate matlabReportTemplate = new SubReportTemplate(
				reportTemplate,
				Messages.get (com.garravik.component.l10n.messages.MessageKey.job_activity_opening_model),
				40.0, 100.0);
		
		ModelLoader openModelJob =
				new ModelLoader(
						session);

		openModelJob.setMatlabSession(matlabInterface);
		openModelJob.setReportTemplate(matlabReportTemplate);

		if (isCancelled())
		{
			return;
		}

		GraphicsConfiguration config = frame.getGraphicsConfiguration();
		// Only Target and Contributor are handled; any other side gets no layout and the model is
		// not shown.
		switch (mode)
		{
		case Target:
			// The saved layout for each side is looked up with a default built from the frame's
			// screen configuration.
			ScreenLayout targetLayout =
					new ScreenLayout(
							config);
			openModelJob.showModel(
					Preferences.getInstance ().getTargetLayout (targetLayout),
					config);
			break;

		case Contributor:
			ScreenLayout contributorLayout =
					new ScreenLayout(
							config);
			openModelJob.showModel(
					Preferences.getInstance ().getContributorLayout (contributorLayout),
					config);
			break;
		}
		
		reportTemplate.setProgress(100.0);

		if (isCancelled())
		{
			return;
		}
	}
}
