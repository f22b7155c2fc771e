/*
 * Opens the workspace preferences dialog for the panel's main frame, centered through
 * ToolBarFactory.centerWindow. Any exception while building, centering or showing it is caught and
 * reported to the user as a localized error instead of reaching the event thread.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

class ConfigureWorkspaceListener implements ActionListener {
	final CompareWorkspacePanel panel;

	ConfigureWorkspaceListener(CompareWorkspacePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			WorkspacePrefsDialog p = new WorkspacePrefsDialog(panel.workspace, true);
			ToolBarFactory.centerWindow(p);
			p.setVisible(true);
		} catch (Exception ex) {
			UserMessage.reportError(Messages.getString(MessageKey.msg_dlg_generic_unable_to_set_compare_workspace_prefs));
		}
	}
}
