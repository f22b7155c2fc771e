/*
 * Moves the comparison dialog to a point on the event thread; a null point centers it.
 */
package jaltalio;

import java.awt.Point;

class SetLocationTask implements Runnable {
	final Point p;
	final LocationChangeListener listener;

	SetLocationTask(LocationChangeListener listener, Point p) {
		this.listener = listener;
		this.p = p;
	}

	@Override
	public void run() {
		listener.controller.setDialogPosition(p);
	}
}
