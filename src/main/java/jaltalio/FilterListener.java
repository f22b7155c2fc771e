/*
 * Document listener that the search box's filter actions can activate and deactivate.
 */
package jaltalio;

import javax.swing.event.DocumentListener;

public interface FilterListener extends DocumentListener
{
	public void activate ();

	public void deactivate ();
}
