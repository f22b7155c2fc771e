/*
 * A Swing dialog that a background job drives from its own thread: progress, message and finish
 * calls are posted to the event queue, while the cancel flag and maximum are volatile fields
 * shared directly between the threads.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Shows the progress of a BackgroundJob, lets the user cancel it, closes when it ends and then
 * runs the error task if the job failed.
 */
public class ProgressDialog extends JDialog implements TaskOwner, ReportTemplate {

	/**
	 * The bar counts to SCALE so fractional progress keeps its detail: value 25 of maximum 200
	 * becomes 1250.
	 */
	private static final int SCALE = 10000;

	private final JProgressBar progress = new JProgressBar(0, SCALE);
	private final JLabel messageLabel = new JLabel(" ");
	private volatile double maximum = 100.0;
	private volatile boolean cancelled;
	private BackgroundTask errorTask;

	public ProgressDialog(JFrame owner, String title, boolean modal) {
		super(owner, title, modal);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(messageLabel, BorderLayout.NORTH);
		panel.add(progress, BorderLayout.CENTER);
		JButton cancel = new JButton("Cancel");
		// Only sets the flag; the job must poll isCancelled, and the dialog stays open until
		// jobFinished.
		cancel.addActionListener(e -> cancelled = true);
		panel.add(cancel, BorderLayout.EAST);
		setContentPane(panel);
		// The close box does not end the dialog; jobFinished disposes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		setSize(Math.max(getWidth(), 400), getHeight());
	}

	public JProgressBar getProgress() {
		return progress;
	}

	public void setErrorTask(BackgroundTask errorTask) {
		this.errorTask = errorTask;
	}

	public void setJob(BackgroundJob job) {
		job.setOwner(this, this);
	}

	@Override
	public void setMaximum(double max) {
		maximum = max;
	}

	@Override
	public void setProgress(double value) {
		// A maximum of zero or less shows a full bar.
		int v = maximum <= 0 ? SCALE : (int) (value / maximum * SCALE);
		EventQueue.invokeLater(() -> {
			progress.setIndeterminate(false);
			progress.setValue(v);
		});
	}

	@Override
	public void setMessage(String message) {
		EventQueue.invokeLater(() -> messageLabel.setText(message));
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void jobFinished(Throwable error) {
		EventQueue.invokeLater(() -> {
			// The dialog is gone before the error task runs on the event thread; with no error
			// task set, a failure is not reported here.
			dispose();
			if (error != null && errorTask != null) {
				errorTask.handleError(error);
			}
		});
	}
}
