/*
 * Combines icons into one row or column. The constructor drops null entries, sums sizes along the
 * stacking direction and takes the maximum across it; paintIcon then draws each icon right after
 * the previous one along that direction.
 */
package jaltalio;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.Icon;

/**
 * An icon composed of other icons, stacked horizontally or vertically in a
 * single row or column.
 */
public class StackedIcon implements Icon
{
	private final ArrayList<Icon> icons;
	private final int width;
	private final int height;
	private final boolean vertical;

	public StackedIcon (Icon... icons)
	{
		this(false, icons);
	}

	public StackedIcon (boolean vertical, Icon... icons)
	{
		int width = 0;
		int height = 0;

		this.vertical = vertical;

		this.icons = new ArrayList<Icon>(icons.length);

		if (vertical)
		{
			for (final Icon icon : icons)
			{
				if (icon != null)
				{
					this.icons.add(icon);
					width = Math.max(width, icon.getIconWidth());
					height += icon.getIconHeight();
				}
			}
		}
		else
		{
			for (final Icon icon : icons)
			{
				if (icon != null)
				{
					this.icons.add(icon);
					// For example, horizontal icons of 16x16 and 8x24 give a stack 24 wide and 24
					// high.
					width += icon.getIconWidth();
					height = Math.max(height, icon.getIconHeight());
				}
			}
		}

		this.width = width;
		this.height = height;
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

	@Override
	public void paintIcon (Component c, Graphics g, int x, int y)
	{
		if (vertical)
		{
			for (final Icon icon : icons)
			{
				icon.paintIcon(c, g, x, y);
				y += icon.getIconHeight();
			}
		}
		else
		{
			for (final Icon icon : icons)
			{
				// Every icon starts at the same top or left edge, so smaller icons are not
				// centered across the stack.
				icon.paintIcon(c, g, x, y);
				x += icon.getIconWidth();
			}
		}
	}
}
