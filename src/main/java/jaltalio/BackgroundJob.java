package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A job run on its own thread that reports its progress to a ReportTemplate and tells its
 * TaskOwner when it ends.
 */
public abstract class BackgroundJob implements Runnable {

	private static final Logger LOG = LoggerFactory.getLogger(BackgroundJob.class);

	private volatile boolean cancelled;
	private ReportTemplate template;
	private TaskOwner owner;

	protected abstract void execute(ReportTemplate reportTemplate);

	/** Sets where the job reports its progress, and who is told when it ends. */
	public void setOwner(ReportTemplate template, TaskOwner owner) {
		this.template = template;
		this.owner = owner;
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		// True after cancel(), or when a template is set and it reports being cancelled.
		return cancelled || (template != null && template.isCancelled());
	}

	@Override
	public void run() {
		Throwable error = null;
		// The template is null if setOwner was never called.
		try {
			execute(template);
		} catch (Throwable t) {
			LOG.error("Background job failed", t);
			error = t;
		}
		// The owner is also told on success, with a null error. Catching Throwable means even
		// errors reach it.
		if (owner != null) {
			owner.jobFinished(error);
		}
	}
}
