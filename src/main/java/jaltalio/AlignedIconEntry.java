package jaltalio;

import javax.swing.Icon;

/**
 * A convenience class for an aligned icon entry. This class is used by
 * {@link AlignedIcon} to keep track of its subcomponents.
 *
 */
public final class AlignedIconEntry
{
	public final Icon icon;
	public final int alignment;

	/**
	 * Creates a simple aligned icon entry.
	 *
	 * @param icon The icon.
	 * @param alignment The alignment.
	 */
	public AlignedIconEntry (Icon icon, int alignment)
	{
		// Rejects a null icon here so that painting and sizing never meet a null.
		if (icon == null)
			throw new NullPointerException ("icon cannot be null");
		this.icon = icon;
		this.alignment = alignment;
	}
}
