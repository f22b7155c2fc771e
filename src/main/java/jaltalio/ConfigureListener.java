/*
 * Opens the break-links settings dialog, centred, for the panel's main window when the configure
 * button is pressed.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

class ConfigureListener implements ActionListener {
	
	final BreakLinksPanel panel;
	
	ConfigureListener(BreakLinksPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			final BreakLinksDialog dialog = new BreakLinksDialog(panel.parent, true);
			ToolBarFactory.centerWindow(dialog);
			dialog.setVisible(true);
		} catch (Exception exception) {
			BreakLinksPanel.logger.error(exception.toString());
			UserMessage.reportError(Messages.get(MessageKey.msg_dlg_generic_unable_to_set_break_links_prefs));
		}		
	}	
}
