/*
 * Debounced timer task that, when it fires, runs the filter refresh on the Swing event thread.
 */
package jaltalio;

import javax.swing.SwingUtilities;

class FilterTimerTask extends DebouncedTimerTask {
	final FilterHolder owner;
	final FilterUpdater updater;

	FilterTimerTask(FilterUpdater updater, long delay, FilterHolder owner) {
		super(delay);
		this.updater = updater;
		this.owner = owner;
	}

	@Override
	public void onTimer(Object state) {
		Runnable worker = new FilterRefreshTask(this);

		try {
			// invokeAndWait blocks the timer thread until applyFilter finishes; an interruption or
			// an exception inside it is only logged.
			SwingUtilities.invokeAndWait(worker);
		} catch (Exception e) {
			FilterHolder.LOG.warn("Filter worker failed", e);
		}
	}
}
