package jaltalio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * ColorIcon creates an icon filled with a java.awt.Color, with the provided
 * width and height dimensions.
 */
public class ColorIcon implements Icon {
	
	private final int width;
	private final int height;
	private final Color color;
	
	/**
	 * Creates a ColorIcon with the given width, height, and Color
	 * 
	 * @param width Width of the icon
	 * @param height Height of the icon
	 * @param color Color to use
	 */
	public ColorIcon(int width, int height, Color color) {
		this.width = width;
		this.height = height;
		this.color = color;
	}
	
	@Override
	public int getIconHeight() {
		return this.height;
	}

	@Override
	public int getIconWidth() {
		return this.width;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// A null color paints nothing, so the icon then behaves like a transparent spacer of the
		// same size.
		if(this.color != null) {
			g.setColor(this.color);
			// The fill covers exactly width by height pixels from the given origin.
			g.fillRect(x, y, this.width, this.height);
		}
	}
	
}
