/*
 * Watches the compare name settings, and when a value really changes it runs ApplyTextTask for
 * that setting on the event thread. The task runs directly when already on that thread and is
 * queued otherwise; equal old and new strings do nothing.
 */
package jaltalio;

import java.awt.EventQueue;

import com.garravik.product.simmerge.DateHelper;

class TextChangeListener implements SettingListener {
	final ComparisonDialogController controller;

	TextChangeListener(ComparisonDialogController controller) {
		this.controller = controller;
	}

	public void onTextChanged(IniSetting setting, String before, String after) {

		if (!DateHelper.equal((Object) before, (Object) after)) {
			Runnable task = new ApplyTextTask(this, setting);
			// run on the event dispatch thread.
			if (EventQueue.isDispatchThread()) {
				task.run();
			} else {
				EventQueue.invokeLater(task);
			}
		}
	}

	@Override
	public void onChange(IniSetting setting, Object before, Object after) {
		onTextChanged(setting, (String) before, (String) after);
	}
}
