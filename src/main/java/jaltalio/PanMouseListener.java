/*
 * On press, stores the point in the zoom panel's dragStart and shows a move cursor. Release
 * restores the default cursor but leaves dragStart set.
 */
package jaltalio;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanMouseListener extends MouseAdapter {
	final ZoomImagePanel owner;

	PanMouseListener(ZoomImagePanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e)  {
	    owner.dragStart = e.getPoint();
	    owner.canvas.setCursor(new Cursor(Cursor.MOVE_CURSOR));
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	    owner.canvas.setCursor(Cursor.getDefaultCursor());
	}
}
