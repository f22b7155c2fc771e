package jaltalio;

/**
 * A ProgressReporter that reports nothing.
 */
public class NoOpProgressReporter implements ProgressReporter {

	@Override
	public ProgressReporter setPercent(double percent) {
		return this;
	}

	@Override
	public void setTotal(long l) {
	}

	@Override
	public void setValue(long value) {
	}

	@Override
	public void setMax(long max) {
	}

	@Override
	public void begin() {
	}

	@Override
	public void end() {
	}
}
