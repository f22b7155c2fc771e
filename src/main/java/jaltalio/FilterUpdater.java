/*
 * Registers a debounced filter-refresh task under the name updateFilter, and refresh fires it by
 * that same name.
 */
package jaltalio;

final class FilterUpdater extends ScheduledTask {
	final FilterHolder owner;

	public FilterUpdater(FilterHolder owner) {
		this(owner, 250L);
	}

	public FilterUpdater(FilterHolder owner, long delay) {
		this.owner = owner;
		schedule("updateFilter", new FilterTimerTask(this, delay, owner));
	}

	public void refresh() {
		trigger("updateFilter");
	}
}
