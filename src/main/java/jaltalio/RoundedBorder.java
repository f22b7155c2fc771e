/*
 * Paints an antialiased rounded-rectangle outline with a given color, stroke thickness and corner
 * arcs, and reserves that thickness as an inset on all four sides.
 */
package jaltalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

public class RoundedBorder extends AbstractBorder
{
	private final Color color;
	private final int thickness;
	private final int arcWidth;
	private final int arcHeight;

	public RoundedBorder (Color color, int thickness, int arcWidth, int arcHeight)
	{
		this.color = color;
		this.thickness = thickness;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	@Override
	public void paintBorder (Component c, Graphics g, int x, int y, int width, int height)
	{
		// Drawing on a copy keeps the hint, color and stroke from leaking into the caller's
		// Graphics; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color);
		g2.setStroke(new BasicStroke(thickness));
		// Width and height are reduced by one so the right and bottom edges fall on the last pixel
		// inside the area rather than just past it.
		g2.draw(new RoundRectangle2D.Double(x, y, width - 1, height - 1, arcWidth, arcHeight));
		g2.dispose();
	}

	@Override
	public Insets getBorderInsets (Component c)
	{
		return new Insets(thickness, thickness, thickness, thickness);
	}

	@Override
	public Insets getBorderInsets (Component c, Insets insets)
	{
		insets.left = insets.right = insets.top = insets.bottom = thickness;
		return insets;
	}

	@Override
	public boolean isBorderOpaque ()
	{
		// Corners outside the arcs are left unpainted, so the border is not opaque.
		return false;
	}
}
