/*
 * Paints a tag as a filled, antialiased disc in the tag's colour, pixelSize wide and high;
 * setPixelSize changes both the painted disc and the size reported to layouts.
 */
package jaltalio;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A tag drawn as a disc in its colour.
 */
public class TagIcon implements Icon {
    private final Tag tag;
    private int pixelSize;

    public TagIcon(Tag tag, int pixelSize) {
        this.tag = tag;
        this.pixelSize = pixelSize;
    }

    public void setPixelSize(int pixelSize) {
        this.pixelSize = pixelSize;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Draws on a copy of the graphics, so the antialiasing hint and colour set here never
        // reach the caller's context; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(tag.getColor().getColor());
        g2.fillOval(x, y, pixelSize, pixelSize);
        g2.dispose();
    }

    @Override
    public int getIconWidth() {
        return pixelSize;
    }

    @Override
    public int getIconHeight() {
        return pixelSize;
    }
}
