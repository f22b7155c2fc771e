/*
 * Moves the comparison dialog when the dialogLocation preference changes to a different point. The
 * move runs directly when already on the event thread and is queued there otherwise, and a null
 * new point centers the dialog.
 */
package jaltalio;

import java.awt.EventQueue;
import java.awt.Point;

import com.garravik.product.simmerge.DateHelper;

class LocationChangeListener implements SettingListener {
	final ComparisonDialogController controller;

	LocationChangeListener(ComparisonDialogController controller) {
		this.controller = controller;
	}

	public void onLocationChanged(IniSetting setting, Point before, Point after) {

		if (!DateHelper.equal(before, after)) {
			Runnable task = new SetLocationTask(this, after);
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
		onLocationChanged(setting, (Point) before, (Point) after);
	}
}
