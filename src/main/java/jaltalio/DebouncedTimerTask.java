package jaltalio;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs onTimer on a timer thread once its delay has passed since it was last triggered.
 */
abstract class DebouncedTimerTask {

	/**
	 * One daemon timer thread serves all instances: it never keeps the JVM alive, and a slow
	 * onTimer delays the others.
	 */
	private static final Timer TIMER = new Timer("debounced tasks", true);

	private final long delay;
	private TimerTask pending;

	protected DebouncedTimerTask(long delay) {
		this.delay = delay;
	}

	public abstract void onTimer(Object state);

	public synchronized void trigger(final Object state) {
		if (pending != null) {
			// Cancelling the earlier task keeps only the last trigger; a run already started is
			// not stopped.
			pending.cancel();
		}
		pending = new TimerTask() {
			@Override
			public void run() {
				onTimer(state);
			}
		};
		TIMER.schedule(pending, delay);
	}
}
