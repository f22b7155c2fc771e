/*
 * Receives progress either as a percentage or as counts against a total or maximum, plus begin and
 * end signals.
 */
package jaltalio;

public interface ProgressReporter
{
	public static ProgressReporter NOOP = new NoOpProgressReporter ();

	public ProgressReporter setPercent (double percent);

	public void setTotal (long l);

	public void setValue (long value);

	public void setMax (long max);

	public void begin ();

	public void end ();
}
