package jaltalio;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds debounced tasks by name; triggering a name starts its task's delay again.
 */
class ScheduledTask {

	private final Map<String, DebouncedTimerTask> tasks = new HashMap<String, DebouncedTimerTask>();

	protected void schedule(String name, DebouncedTimerTask task) {
		// A second task under the same name replaces the first.
		tasks.put(name, task);
	}

	public void trigger(String name) {
		DebouncedTimerTask task = tasks.get(name);
		// An unknown name does nothing.
		if (task != null) {
			task.trigger(null);
		}
	}
}
