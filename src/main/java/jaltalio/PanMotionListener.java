package jaltalio;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Pans the preview by the distance the mouse was dragged since the last event.
 */
class PanMotionListener extends MouseMotionAdapter {

	final ZoomImagePanel owner;

	PanMotionListener(ZoomImagePanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Without a drag anchor there is no distance to pan by, so the event is ignored.
		if (owner.dragStart == null) {
			return;
		}
		Point p = e.getPoint();
		owner.offsetX += p.x - owner.dragStart.x;
		owner.offsetY += p.y - owner.dragStart.y;
		// Moving the anchor to the current point makes each event add only the movement since the
		// previous event, not since the press.
		owner.dragStart = p;
		owner.canvas.repaint();
	}
}
