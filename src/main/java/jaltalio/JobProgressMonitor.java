/*
 * Maps nested progress ranges onto one job scaled from 0 to 10000. Each monitor owns the slice
 * from start to start+length of the whole, and setPercent carves child monitors out of it in
 * order.
 */
package jaltalio;

import lombok.SneakyThrows;

/**
 * Uses a {@link ProgressJob} as a backing for a ProgressMonitor.
 */
public class JobProgressMonitor implements ProgressReporter {

	private final double start;
	private final double length;
	private double position = 0.0;
	private long total = 1;

	protected final ProgressJob job;

	/**
	 * Initializes a monitor for a job. The job's maximum is set to 10000.
	 * 
	 * @param job The job to monitor
	 */
	public JobProgressMonitor(final ProgressJob job) {
		this.job = job;

		job.setMaximum(10000);
		this.start = 0.0;
		this.length = 1.0;
	}

	private JobProgressMonitor(final ProgressJob job, final double start, final double length) {
		this.job = job;

		this.start = start;
		this.length = length;
	}

	@Override
	public ProgressReporter setPercent(final double percent) {
		// The child begins at this monitor's current position, and then the position moves on by
		// percent. On the root, setPercent(0.25) and then setPercent(0.5) give the slices 0 to
		// 0.25 and 0.25 to 0.75.
		final double l = length * percent;
		final double begin = start + (position * length);
		position += percent;
		return new JobProgressMonitor(job, begin, l);
	}

	@Override
	public void setTotal(final long total) {
		this.total = total;
	}

	@Override
	public void setValue(final long value) {
		position = (double) value / (double) total;
		updateProgress();
	}

	@Override
	public void setMax(final long max) {
		position += (double) max / (double) total;
		updateProgress();
	}

	/**
	 * Sets the current progress to maximum.
	 */
	@Override
	public void begin() {
		position = 1.0;
		updateProgress();
	}

	@Override
	@SneakyThrows
	public void end() {
		// @SneakyThrows lets this checked exception escape without a throws clause, so callers
		// learn of cancellation when they call end.
		if (job.isCancelled())
			throw new InterruptedException("Job cancelled");
	}

	private void updateProgress() {
		if (position < 0.0)
			position = 0.0;
		if (position > 1.0)
			position = 1.0;

		// With start 0.25 and length 0.5, setValue(50) on a total of 100 gives position 0.5 and
		// progress (0.25+0.25)*10000 = 5000.
		final int j = (int) ((start + length * position) * 10000.0);
		job.setProgress(j);
	}

	@Override
	public String toString() {
		return "Monitor: start=" + start + " length=" + length + " at=" + (start + length * position);
	}
}
