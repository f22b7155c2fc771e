package jaltalio;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Collection;

import javax.swing.Icon;

/**
 * An icon that paints several icons over each other, each aligned within the
 * common bounds.
 *
 * The alignment is an index into a 3x3 grid, <code>row * 3 + column</code>:
 * 0 is top left, 4 is centered and 8 is bottom right.
 */
public class AlignedIcon implements Icon
{
	/**
	 * The bounds are the largest width and height of all entries, fixed at construction.
	 */
	private final AlignedIconEntry[] icons;
	private final int width;
	private final int height;

	/**
	 * Create an icon stack from a collection of icons. Each icon is aligned
	 * at the top left.
	 *
	 * @param icons The icons to stack.
	 */
	public AlignedIcon (Collection<Icon> icons)
	{
		this(0, icons);
	}

	/**
	 * Create an icon stack from an array of icons. Each icon is aligned at
	 * the top left.
	 *
	 * @param icons The icons to stack.
	 */
	public AlignedIcon (Icon... icons)
	{
		this(0, icons);
	}

	/**
	 * Create an icon stack from a collection of icons. Each icon is aligned
	 * according to the <code>alignment</code> argument.
	 *
	 * @param alignment The alignment to use.
	 * @param icons The icons to stack.
	 */
	public AlignedIcon (int alignment, Collection<Icon> icons)
	{
		// Size is taken from the collection up front, so it must not change during iteration.
		this.icons = new AlignedIconEntry[icons.size()];
		int i = 0;
		for (Icon icon : icons)
		{
			this.icons[i++] = new AlignedIconEntry(icon, alignment);
		}

		height = computeHeight();
		width = computeWidth();
	}

	/**
	 * Create an icon stack from an array of icons. Each icon is aligned
	 * according to the <code>alignment</code> argument.
	 *
	 * @param alignment The alignment to use.
	 * @param icons The icons to stack.
	 */
	public AlignedIcon (int alignment, Icon... icons)
	{
		this.icons = new AlignedIconEntry[icons.length];
		for (int i = 0; i < this.icons.length; i++)
		{
			this.icons[i] = new AlignedIconEntry(icons[i], alignment);
		}

		height = computeHeight();
		width = computeWidth();
	}

	@Override
	public int getIconHeight ()
	{
		return height;
	}

	@Override
	public int getIconWidth ()
	{
		return width;
	}

	/**
	 * Icons are painted in order, so later entries draw over earlier ones.
	 */
	@Override
	public void paintIcon (Component c, Graphics g, int x, int y)
	{
		for (AlignedIconEntry icon : icons)
		{
			icon.icon.paintIcon(c, g, xOffset(icon, x), yOffset(icon, y));
		}
	}

	int computeHeight ()
	{
		int height = 0;
		for (AlignedIconEntry icon : icons)
		{
			height = Math.max(height, icon.icon.getIconHeight());
		}

		return height;
	}

	int computeWidth ()
	{
		int width = 0;
		for (AlignedIconEntry icon : icons)
		{
			width = Math.max(width, icon.icon.getIconWidth());
		}

		return width;
	}

	/**
	 * Columns: alignments 1, 4 and 7 center, 2, 5 and 8 right-align, and any other value,
	 * including out-of-range ones, left-aligns. For a 16-wide stack and a 10-wide icon, centered x
	 * is x + 3.
	 */
	private int xOffset (AlignedIconEntry icon, int x)
	{
		switch (icon.alignment)
		{
		case 1:
		case 4:
		case 7:
			return x + (width - icon.icon.getIconWidth()) / 2;

		case 2:
		case 5:
		case 8:
			return x + width - icon.icon.getIconWidth();

		default:
			return x;
		}
	}

	/**
	 * Rows: 3 to 5 center vertically, 6 to 8 bottom-align, and anything else top-aligns.
	 */
	private int yOffset (AlignedIconEntry icon, int y)
	{
		switch (icon.alignment)
		{
		case 3:
		case 4:
		case 5:
			return y + (height - icon.icon.getIconHeight()) / 2;

		case 6:
		case 7:
		case 8:
			return y + height - icon.icon.getIconHeight();

		default:
			return y;
		}
	}
}
