/*
 * Pairs a tree model event with the kind of callback it came from, so the call can be replayed
 * later.
 */
package jaltalio;

import javax.swing.event.TreeModelEvent;

final class TreeEventNotification
{
	final TreeEventType type;
	final TreeModelEvent event;

	public TreeEventNotification (TreeEventType type, TreeModelEvent event)
	{
		this.type = type;
		this.event = event;
	}
}
