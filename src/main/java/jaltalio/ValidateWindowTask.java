/*
 * Revalidates the window that holds the frame's content panel, then applies the stored tab index.
 */
package jaltalio;

import javax.swing.SwingUtilities;

class ValidateWindowTask implements Runnable {
	final IntSettingController owner;

	ValidateWindowTask(IntSettingController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		SwingUtilities.getWindowAncestor(owner.owner.contentPanel).validate();
		owner.applyStoredValue();
	}
}
