package jaltalio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The SpacerIcon creates an invisible icon that can be used for cases
 * where an icon is needed for spacing purposes.
 */
public final class SpacerIcon implements Icon {

	private final int width;
	private final int height;
	
	/**
	 * Creates an invisible icon with the maximum width and height from a
	 * set of provided icons.
	 * 
	 * @param icons The icons to use
	 * @return An invisible icon with dimensions Max(width), Max(height)
	 */
	public static SpacerIcon maxOf(Icon ... icons) {
		
		// Starting at zero means an empty call yields a 0x0 icon, and negative icon sizes are
		// clamped to zero.
		int width = 0;
		int height = 0;
		
		// Width and height are maximised independently, so icons of 10x4 and 6x12 give a 10x12
		// spacer that may match neither icon.
		for(Icon icon : icons) {
			width = Math.max(width, icon.getIconWidth());
			height = Math.max(height, icon.getIconHeight());
		}
		
		return new SpacerIcon(width, height);
	}
	
	/**
	 * Creates an invisible icon with the provided height and width
	 * @param width Width of the current icon
	 * @param height Height of the current icon
	 */
	public SpacerIcon(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Creates an invisible icon from a set of provided dimensions
	 * @param dims Dimensions to use for this icon
	 */
	public SpacerIcon(Dimension dims) {
		this.width = dims.width;
		this.height = dims.height;
	}
	
	@Override
	public int getIconHeight() {
		return this.height;
	}

	@Override
	public int getIconWidth() {
		return this.width;
	}

	/**
	 * Painting nothing keeps the icon invisible while its reported size still reserves layout
	 * space.
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		/* Do nothing */
	}
	
}
