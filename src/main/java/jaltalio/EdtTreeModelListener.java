/*
 * Forwards tree model events to a wrapped listener on the AWT event thread. Each callback packs
 * the event and its kind into a notification, and dispatch queues a runnable that later switches
 * on that kind and calls the matching method of the wrapped listener.
 */
package jaltalio;

import java.awt.EventQueue;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 *
 * A convenience <code>TreeModelListener</code> that ensures that all changes
 * invoked will be delivered on the AWT event thread.
 *
 */
public class EdtTreeModelListener implements TreeModelListener
{
	final TreeModelListener listener;

	public EdtTreeModelListener (TreeModelListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void treeNodesChanged (TreeModelEvent e)
	{
		dispatch(
				new TreeEventNotification (TreeEventType.NODES_CHANGED, e));
	}

	@Override
	public void treeNodesInserted (TreeModelEvent e)
	{
		dispatch(
				new TreeEventNotification (
						TreeEventType.NODES_INSERTED, e));
	}

	@Override
	public void treeNodesRemoved (TreeModelEvent e)
	{
		dispatch(
				new TreeEventNotification (
						TreeEventType.NODES_REMOVED, e));
	}

	@Override
	public void treeStructureChanged (TreeModelEvent e)
	{
		dispatch(
				new TreeEventNotification (
						TreeEventType.STRUCTURE_CHANGED, e));
	}

	private void dispatch (TreeEventNotification e)
	{
		TreeEventRunnable r = new TreeEventRunnable (this, e);
		// invokeLater always queues, even when called on the event thread, so delivery is
		// deferred; the queue keeps events in the order they were posted.
		EventQueue.invokeLater (r);
	}
}
