/*
 * Runs the filter holder's applyFilter, reached through the timer task's updater.
 */
package jaltalio;

class FilterRefreshTask implements Runnable {
	final FilterTimerTask task;

	FilterRefreshTask(FilterTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.updater.owner.applyFilter();
	}
}
