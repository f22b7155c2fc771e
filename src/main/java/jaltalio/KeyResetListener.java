/*
 * Space resets the zoom panel to zoom 1.0 with no pan offset and scrolls back to the top-left
 * corner; other keys are ignored.
 */
package jaltalio;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyResetListener extends KeyAdapter {
	final ZoomImagePanel owner;

	KeyResetListener(ZoomImagePanel owner) {
		this.owner = owner;
	}

	@Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_SPACE) {
            owner.zoom = 1.0;
            owner.offsetX = 0;
            owner.offsetY = 0;
            owner.updateScaledImage();          // re-render at new size
            owner.canvas.revalidate();        // let scrollpane know the new preferred size
            owner.canvas.repaint();
            // Set directly, since (0,0) is never outside the scrollable range.
            owner.scrollPane.getViewport().setViewPosition(new Point(0,0));
        }
	}
}
