/*
 * Paints the owner's scaled image shifted by its pan offsets. It reports a preferred size of the
 * original image times zoom, so the enclosing scroll pane sizes its scrollbars to the zoomed
 * image.
 */
package jaltalio;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class ZoomCanvas extends JPanel {
    final ZoomImagePanel owner;

	ZoomCanvas(ZoomImagePanel owner) {
		this.owner = owner;
	}

	@Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (owner.scaledImage != null) {
            Graphics2D g2 = (Graphics2D) g;
            g2.translate(owner.offsetX, owner.offsetY); // apply panning
            g2.drawImage(owner.scaledImage, 0, 0, this);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // Report what size the scrolled area should be
        if (owner.scaledImage != null) {
            // Truncates the same way updateScaledImage does: an 800×600 image at zoom 1.1 gives
            // 880×660.
            return new Dimension(
                (int) (owner.originalImage.getWidth() * owner.zoom),
                (int) (owner.originalImage.getHeight() * owner.zoom)
            );
        }
        return super.getPreferredSize();
    }
}
