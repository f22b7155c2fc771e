package jaltalio;

/**
 * Shows a changed compare name in the comparison dialog, on the event dispatch thread.
 */
class ApplyTextTask implements Runnable {

	final TextChangeListener listener;
	final ConfigProperty2 setting;

	ApplyTextTask(TextChangeListener listener, ConfigProperty2 setting) {
		this.listener = listener;
		this.setting = setting;
	}

	@Override
	public void run() {
		listener.controller.bindSettings(setting);
	}
}
