package jaltalio;

/**
 * Runs a BackgroundJob and is told when it ends, with the error it ended on (or null).
 */
public interface TaskOwner {

	void jobFinished(Throwable error);
}
