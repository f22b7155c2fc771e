/*
 * Shows an image in a scroll pane that zooms by mouse wheel and plus and minus buttons, and resets
 * on the space key. Zoom, pan offsets, drag start and the scaled image are package fields that
 * ZoomCanvas paints from and the listener classes change. After each zoom change the order is
 * updateScaledImage, revalidate, repaint, then clampViewPosition.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class ZoomImagePanel extends JPanel {
    final BufferedImage originalImage;
    Image scaledImage;
    /**
     * Every zoom change in this class keeps it between 0.1 and 10.0, stepping by a factor of 1.1.
     */
    double zoom = 1.0;
    int offsetX = 0;
    int offsetY = 0;
    Point dragStart;

    JPanel canvas;
    JScrollPane scrollPane;

    public ZoomImagePanel(BufferedImage image) {
        super(new BorderLayout());
        this.originalImage = image;

        setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
        setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

        // Create canvas for drawing
        canvas = new ZoomCanvas(this);
        canvas.setBackground(Color.WHITE);

        scrollPane = new JScrollPane(
            canvas,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
        );
        add(scrollPane, BorderLayout.CENTER);

        // Scaled before any listener exists, so the canvas has an image and a preferred size at
        // its first paint.
        updateScaledImage();

        // Mouse drag for panning
        canvas.addMouseListener(new PanMouseListener(this));

        canvas.addMouseMotionListener(new PanMotionListener(this));

        // Mouse wheel for zooming
        canvas.addMouseWheelListener(e -> {
            double oldZoom = zoom;
            // Any non-negative rotation, including 0, zooms out.
            if (e.getWheelRotation() < 0) {
                zoom *= 1.1;
            } else {
                zoom /= 1.1;
            }
            zoom = Math.max(0.1, Math.min(zoom, 10.0)); // clamp zoom

            // Keep the mouse point fixed
            Point p = e.getPoint();
            // Uses the ratio after clamping, so at a limit the ratio is 1 and the offsets stay
            // put. For example, with offsetX 0, the mouse at x 100 and zoom going from 1.0 to 1.1,
            // offsetX becomes (int)(100 − 110) = −10.
            double scale = zoom / oldZoom;
            offsetX = (int) (p.x - scale * (p.x - offsetX));
            offsetY = (int) (p.y - scale * (p.y - offsetY));

            updateScaledImage();
            canvas.revalidate();
            canvas.repaint();
            clampViewPosition();
        });

        canvas.setFocusable(true);
        // Before the panel is shown this request may have no effect, so FocusClickListener asks
        // again on each click.
        canvas.requestFocusInWindow();

        canvas.addKeyListener(new KeyResetListener(this));

        canvas.addMouseListener(new FocusClickListener(this));

        JPanel buttons = new JPanel();
        JButton plus = new JButton("+");
        JButton minus = new JButton("-");

        // Unlike the wheel, the buttons change only the zoom and leave the offsets unchanged.
        plus.addActionListener(e -> {
            zoom *= 1.1;
            zoom = Math.min(zoom, 10.0);
            updateScaledImage();
            canvas.revalidate();
            canvas.repaint();
            clampViewPosition();
        });

        minus.addActionListener(e -> {
            zoom /= 1.1;
            zoom = Math.max(0.1, zoom);
            updateScaledImage();
            canvas.revalidate();
            canvas.repaint();
            clampViewPosition();
        });

        buttons.add(plus);
        buttons.add(minus);
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Scale image when zoom changes
     */
    final void updateScaledImage() {
        int newW = (int) (originalImage.getWidth() * zoom);
        int newH = (int) (originalImage.getHeight() * zoom);
        scaledImage = originalImage.getScaledInstance(newW, newH, Image.SCALE_SMOOTH);
    }

    private void clampViewPosition() {
        // Lays out the scroll pane now, so the clamp uses the new view size.
        scrollPane.validate();
        JViewport viewport = scrollPane.getViewport();
        Point p = new Point(-offsetX, -offsetY);
        Dimension view = viewport.getViewSize();
        Dimension extent = viewport.getExtentSize();

        // Keeps each axis within 0 to view − extent. When the view is smaller than the viewport
        // the upper bound is negative and 0 wins. For example, with view 880 and extent 500, p.x
        // 400 becomes 380.
        p.x = Math.max(0, Math.min(p.x, view.width - extent.width));
        p.y = Math.max(0, Math.min(p.y, view.height - extent.height));

        viewport.setViewPosition(p);
    }

	/**
	 * Captures the visible part of the zoomed image as a new ARGB image the size of the viewport,
	 * and areas the image doesn't cover stay transparent. The viewport needs a non-zero extent,
	 * since BufferedImage rejects a zero width or height.
	 */
	public BufferedImage renderViewport() {
		JViewport viewport = scrollPane.getViewport();

	    // Size of what's visible
	    Dimension visibleSize = viewport.getExtentSize();
	    // Position of view within the canvas
	    Point viewPos = viewport.getViewPosition();

	    // Create an image the size of the visible area
	    BufferedImage result = new BufferedImage(
	        visibleSize.width, visibleSize.height,
	        BufferedImage.TYPE_INT_ARGB
	    );

	    Graphics2D g2 = result.createGraphics();
	    // Translate the drawing so only the visible part is captured
	    g2.translate(-viewPos.x, -viewPos.y);
	    // Also account for the current zoom offsets
	    g2.translate(offsetX, offsetY);

	    // Draw the scaled image
	    g2.drawImage(scaledImage, 0, 0, canvas);

	    g2.dispose();
		return result;
	}
}
