/*
 * Replays one captured tree model event on the dispatcher's wrapped listener, calling the method
 * that matches the recorded event kind.
 */
package jaltalio;

final class TreeEventRunnable implements Runnable
{
	private final TreeEventNotification t;
	final EdtTreeModelListener d;

	public TreeEventRunnable (EdtTreeModelListener d,
	      TreeEventNotification t)
	{
		this.d = d;
		this.t = t;
	}

	@Override
	public void run ()
	{
		switch (t.type)
		{
		case NODES_CHANGED:
			d.listener.treeNodesChanged (t.event);
			break;
		case NODES_INSERTED:
			d.listener.treeNodesInserted (t.event);
			break;
		case NODES_REMOVED:
			d.listener.treeNodesRemoved (t.event);
			break;
		case STRUCTURE_CHANGED:
			d.listener.treeStructureChanged (t.event);
			break;
		}
	}
}
