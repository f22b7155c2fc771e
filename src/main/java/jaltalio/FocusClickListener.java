/*
 * Gives the zoom canvas keyboard focus on any click, so the space-key reset in KeyResetListener
 * reaches it.
 */
package jaltalio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FocusClickListener extends MouseAdapter {
	final ZoomImagePanel owner;

	FocusClickListener(ZoomImagePanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.canvas.requestFocusInWindow();
	}
}
