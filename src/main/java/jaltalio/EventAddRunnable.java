package jaltalio;

/**
 * Adds an event to the log's table on the event dispatch thread.
 */
class EventAddRunnable implements Runnable {

	final EventLogPanel panel;
	final LogEvent event;

	EventAddRunnable(EventLogPanel panel, LogEvent event) {
		this.panel = panel;
		this.event = event;
	}

	@Override
	public void run() {
		// Changes the table model, so run this only on the event dispatch thread.
		panel.tableModel.add(event);
	}
}
