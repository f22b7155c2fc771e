/*
 * Ties the main frame's selected tab index to the selectedIndex preference. Preferences events
 * store the frame's index, and a change to the setting revalidates the window and then applies the
 * stored index on the event thread.
 */
package jaltalio;

import java.awt.EventQueue;

import com.garravik.product.simmerge.DateHelper;

class IntSettingController implements SettingListener {

	final MainFrame owner;

	IntSettingController(MainFrame owner) {
		this.owner = owner;
	}

	public void onValueChanged(IniSetting setting, Integer before, Integer after) {
		Runnable task = new ValidateWindowTask(this);
		// run on the event dispatch thread.
		if (EventQueue.isDispatchThread()) {
			task.run();
		} else {
			EventQueue.invokeLater(task);
		}
	}

	public void applyStoredValue() {
		Integer val = (Integer) Preferences.getInstance().selectedIndex.getValue();
		// setTabIndex runs only when the indexes differ: a stored 2 with a current 0 switches
		// tabs, but a stored 2 with a current 2 does nothing.
		if (!DateHelper.equal(val, Integer.valueOf(owner.getTabIndex()))) {
			owner.setTabIndex(val.intValue());
		}
	}

	public void storeValue() {
		Integer val = owner.getTabIndex();
		Preferences.getInstance().selectedIndex.setValue(val);
	}

	void register() {
		Preferences.getInstance().selectedIndex.addListener(this);
		Preferences.getInstance().addListener(new SettingChangeHandler(this));
		EventQueue.invokeLater(new InitialApplyTask(this));
	}

	@Override
	public void onChange(IniSetting setting, Object before, Object after) {
		onValueChanged(setting, (Integer) before, (Integer) after);
	}
}
