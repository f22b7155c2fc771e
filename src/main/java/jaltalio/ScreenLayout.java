/*
 * Splits the usable screen area into three window rectangles with 8-pixel gaps: a left column
 * about two fifths wide but at least 600 pixels, and two equal stacked panes on the right. layout
 * can be called again; it rewrites the same Rectangle objects the getters return.
 */
package jaltalio;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class ScreenLayout
{
    private final Rectangle leftBounds = new Rectangle();
    private final Rectangle topRightBounds = new Rectangle();
    private final Rectangle bottomRightBounds = new Rectangle();

    public ScreenLayout(final GraphicsConfiguration gc) {
        layout(gc);
    }

    public void layout(final GraphicsConfiguration gc) {
        final Rectangle bounds = computeScreenBounds(gc);

        leftBounds.x = bounds.x + 8;
        leftBounds.y = bounds.y + 8;
        // Example: a usable area of 1920 by 1040 at (0,0) gives left (8,8,760,1024), top right
        // (776,8,1136,508) and bottom right (776,524,1136,508).
        leftBounds.width = (2 * bounds.width / 5) - 8;
        leftBounds.height = bounds.height - 16;
        leftBounds.width = Math.max(leftBounds.width, 600);

        topRightBounds.x = leftBounds.x + leftBounds.width + 8;
        topRightBounds.y = leftBounds.y;
        // The 24 covers both outer margins and the gap between columns; when the 600 minimum
        // applies, the right panes narrow instead.
        topRightBounds.width = bounds.width - leftBounds.width - 24;
        topRightBounds.height = bounds.height / 2 - 12;

        bottomRightBounds.x = topRightBounds.x;
        bottomRightBounds.y = topRightBounds.y + topRightBounds.height + 8;
        bottomRightBounds.width = topRightBounds.width;
        bottomRightBounds.height = topRightBounds.height;
    }

    public Rectangle getLeftBounds() {
        return leftBounds;
    }

    public Rectangle getTopRightBounds() {
        return topRightBounds;
    }

    public Rectangle getBottomRightBounds() {
        return bottomRightBounds;
    }

    private static Rectangle computeScreenBounds(final GraphicsConfiguration gc) {
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        final Dimension d = toolkit.getScreenSize();
        final Insets insets = toolkit.getScreenInsets(gc);

        // Subtracting the insets leaves only the area not reserved by the screen's insets.
        return new Rectangle(insets.left, insets.top, d.width - (insets.left + insets.right), d.height -
                (insets.top + insets.bottom));
    }
}
