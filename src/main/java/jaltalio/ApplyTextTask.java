package jaltalio;

/**
 * Shows a changed compare name in the comparison dialog, on the event dispatch thread.
 */
class ApplyTextTask implements Runnable {

	final TextChangeListener listener;
	final IniSetting setting;

	ApplyTextTask(TextChangeListener listener, IniSetting setting) {
		this.listener = listener;
		this.setting = setting;
	}

	@Override
	public void run() {
		// Run as a posted task so the dialog is only changed on the event dispatch thread.
		listener.controller.bindSettings(setting);
	}
}
