/*
 * Brings the comparison dialog to the front and focuses it. Only a hidden dialog is first moved to
 * its stored location, or centered when none is stored, so a visible one stays where it is.
 */
package jaltalio;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowDialogAction extends AbstractAction {
	final ComparisonDialogController controller;

	ShowDialogAction(ComparisonDialogController controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (!controller.dialog.isVisible()) {
			// dialog is not showing; restore its stored location.
			controller.setDialogPosition((Point) Preferences.getInstance().dialogLocation.getValue());
		}
		controller.dialog.setVisible(true);
		controller.dialog.toFront();
		controller.dialog.requestFocus();
	}
}
