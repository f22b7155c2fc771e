/*
 * Syncs the configure button and the stored preference with the break-links checkbox each time it
 * is clicked.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BreakLinksListener implements ActionListener {
	
	final BreakLinksPanel parent;
	
	BreakLinksListener(BreakLinksPanel panel) {
		parent = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Reads the box's state after the click, so the configure button stays disabled while
		// breaking is off.
		parent.configureButton.setEnabled(parent.breakLinksBox.isSelected());
		BreakLinksPanel.logger.info("BreakLinks set: " + parent.breakLinksBox.isSelected());
		Preferences.getInstance().breakLinksLibraries.setValue(parent.breakLinksBox.isSelected());
	}
	
}
