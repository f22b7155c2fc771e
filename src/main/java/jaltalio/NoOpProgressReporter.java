/*
 * Every call is ignored, so code that needs a reporter can run without showing progress;
 * setPercent returns this so chained calls still work.
 */
package jaltalio;

/**
 * Reports progress nowhere.
 */
public class NoOpProgressReporter implements FinishableProgressReporter {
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

	@Override
	public void finish() {
	}
}
