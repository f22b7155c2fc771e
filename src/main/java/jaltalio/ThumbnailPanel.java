/*
 * Fixed-size panel that shows a square crop of a snapshot image inside a light gray rounded
 * border. It also keeps the image's file, which ThumbnailTransferHandler offers as a copy when
 * ThumbnailMouseListener starts a drag. Only setImageAndFile records a file; setImage alone
 * changes just the picture.
 */
package jaltalio;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

class ThumbnailPanel extends JPanel {
    
    /**
     * The configured size serves as the preferred, minimum and maximum size and as the target size
     * of the scaled image.
     */
    private final int width;
    private final int height;

    /**
     * Package-visible so the transfer handler can read it; while null, a drag exports nothing.
     */
    File file;
    private Image scaledImage;
    private Settings parent;

    public ThumbnailPanel(Settings parent, int width, int height) {
        
        super(new BorderLayout());
        this.parent = parent;
        this.setBorder(BorderFactory.createEmptyBorder()); // no default border
        this.width = width;
        this.height = height;
        this.setPreferredSize(new Dimension(width, height));
        this.setMinimumSize(new Dimension(width, height));
        this.setMaximumSize(new Dimension(width, height));
        this.setTransferHandler(new ThumbnailTransferHandler(this));
        this.setToolTipText(Messages.get(MessageKey.snapshot_thumbnail_tooltip));
        this.addMouseListener(new ThumbnailMouseListener(this, parent));
    }

    @Override
    protected void paintBorder(Graphics g) {
        
        Graphics2D g2 = (Graphics2D) g.create();
        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        int borderWidth = 2;
        int radius = 10;

        g2.setColor(Color.LIGHT_GRAY);
        
        g2.setStroke(new BasicStroke(borderWidth));
        // A 2-pixel stroke is centred on its path, so offsetting by half the width and shrinking
        // by the full width keeps the whole line inside the panel.
        g2.drawRoundRect(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth, getHeight() - borderWidth, radius, radius);
        
        g2.dispose();
    }

    @Override
    protected void paintComponent(Graphics g) {
        
        super.paintComponent(g);
        
        if (scaledImage != null)
            g.drawImage(scaledImage, 0, 0, getWidth(), getHeight(), this); // stretch to panel size
    }

    // crops the top-left square of the image and scales it to the thumbnail size
    public void setImage(BufferedImage image) {
        
        // The image must be non-null. An 800x600 image is cropped to its top-left 600x600 square
        // before scaling.
        int size = Math.min(image.getWidth(), image.getHeight());
        
        scaledImage = image.getSubimage(0, 0, size, size).getScaledInstance(width, height, Image.SCALE_SMOOTH);

        repaint();
    }
    
    public void setImageAndFile(BufferedImage image, File f) {

        // The file is stored before setImage repaints, so the panel shows the new picture with its
        // matching file.
        this.file = f;
        
        setImage(image);
    }
}
