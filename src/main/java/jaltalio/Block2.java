package jaltalio;

/**
 * A progress reporter that is told when the whole job is done.
 */
public interface Block2 extends ProgressReporter {
	void finish();
}
