/*
 * When the comparison dialog is disposed, records its location and marks it hidden, so a later
 * install does not show it.
 */
package jaltalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogClosedListener extends WindowAdapter {
	final ComparisonDialogController controller;

	DialogClosedListener(ComparisonDialogController controller) {
		this.controller = controller;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// record the dialog location and visibility.
		Preferences.getInstance().dialogLocation.setValue(controller.dialog.getLocation());
		// Hiding is recorded after the location, so the stored point is the last place the dialog
		// occupied.
		Preferences.getInstance().dialogVisible.setValue(false);
	}
}
