/*
 * Stamps an overlay image into the bottom-right corner of a base image, 30 pixels from the right
 * and bottom edges. If that area of the base is blank, the overlay is drawn over it. Otherwise the
 * canvas grows by the overlay height plus the margin, and the overlay lands in the new white
 * strip. The result is an opaque RGB image with white behind any transparent base pixels.
 */
package jaltalio;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class WatermarkComposer {
    
    private BufferedImage base;
    private BufferedImage overlay;

    public WatermarkComposer(BufferedImage base, BufferedImage overlay) {
        
        this.base = base;
        this.overlay = overlay;
    }

    public BufferedImage compose() {
        
        BufferedImage canvas;
        int wmWidth = overlay.getWidth();
        int wmHeight = overlay.getHeight();
        int margin = 30;

        boolean fits = isAreaBlank(base, wmWidth, wmHeight, margin);
        // With an 800x400 base, a 120x40 overlay and no blank corner, the canvas is 800x470 and
        // the overlay is drawn at x 650, y 400.
        int canvasHeight = fits ? base.getHeight() : base.getHeight() + wmHeight + margin;

        canvas = new BufferedImage(base.getWidth(), canvasHeight, BufferedImage.TYPE_INT_RGB);

        Graphics2D g2d = canvas.createGraphics();
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

        g2d.drawImage(base, 0, 0, null);

        int insertX = base.getWidth() - wmWidth - margin;
        int insertY = canvasHeight - wmHeight - margin;
        g2d.drawImage(overlay, insertX, insertY, null);

        g2d.dispose();
        return canvas;
    }

    private boolean isAreaBlank (BufferedImage image, int width, int height, int margin) {

        // This is the same region where compose places the overlay when it fits.
        int startX = image.getWidth() - width - margin;
        int startY = image.getHeight() - height - margin;

        // if the image is too small and the overlay cant fit
        if (startX < 0 || startY < 0) {
            return false;
        }

        // Only the overlay's rectangle is scanned; the first pixel that is not blank ends the
        // check.
        for (int x = startX; x < startX + width; x++) {
            for (int y = startY; y < startY + height; y++) {
                int pixelRGB = image.getRGB(x, y);
                // only opaque white or fully transparent pixels count as blank
                if (pixelRGB != 0xFFFFFFFF && pixelRGB != 0x000000) {
                    return false;
                }
            }
        }
        return true;
    }
}
