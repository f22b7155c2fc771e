package jaltalio;

/**
 * What is done on the event thread when the job of a TaskOwner fails.
 */
public abstract class BackgroundTask {

	protected final TaskOwner owner;
	protected final String taskName;

	protected BackgroundTask(TaskOwner owner, String taskName) {
		this.owner = owner;
		this.taskName = taskName;
	}

	protected abstract void handleError(Throwable ex);
}
