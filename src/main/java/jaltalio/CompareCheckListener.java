/*
 * Reacts to clicks on the compare-workspace checkbox: the configure button is enabled only while
 * the box is checked, and the new state is logged and stored in compareWorkspaceSetting.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompareCheckListener implements ActionListener {
	final CompareWorkspacePanel panel;

	CompareCheckListener(CompareWorkspacePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.configureButton.setEnabled(panel.compareCheckBox.isSelected());
		CompareWorkspacePanel.LOG.info("Compare workspace set: " + panel.compareCheckBox.isSelected());
		Preferences.getInstance().compareWorkspaceSetting.setValue(panel.compareCheckBox.isSelected());
	}
}
