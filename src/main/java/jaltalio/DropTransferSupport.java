/*
 * Adapts a drag or a drop event to TransferData, so one acceptor can inspect the payload in both
 * phases. It also carries the acceptor's chosen drop action back to DropHandler. Any other event
 * type yields null, false or 0.
 */
package jaltalio;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

public class DropTransferSupport implements TransferData {
	final DropTargetEvent event;
	/**
	 * Starts at 0 for each instance. DropHandler reads it right after canAccept to pick the action
	 * the drag is accepted with.
	 */
	int dropAction = 0;

	public DropTransferSupport(DropTargetEvent event) {
		this.event = event;
	}

	@Override
	public Transferable getTransferable() {
		if (event instanceof DropTargetDragEvent) {
			return ((DropTargetDragEvent)event).getTransferable();
		} else if (event instanceof DropTargetDropEvent) {
			return ((DropTargetDropEvent)event).getTransferable();
		}

		return null;
	}

	@Override
	public boolean isFlavorSupported(DataFlavor flavor2) {
		if (event instanceof DropTargetDragEvent) {
			return ((DropTargetDragEvent)event).isDataFlavorSupported(flavor2);
		} else if (event instanceof DropTargetDropEvent) {
			return ((DropTargetDropEvent)event).isDataFlavorSupported(flavor2);
		}

		return false;
	}

	public int getSourceActions() {
		if (event instanceof DropTargetDragEvent) {
			return ((DropTargetDragEvent)event).getSourceActions();
		} else if (event instanceof DropTargetDropEvent) {
			return ((DropTargetDropEvent)event).getSourceActions();
		}

		return 0;
	}

	public int getDropAction() {
		return dropAction;
	}

	/**
	 * Returns the previous value, for example 0 on the first call.
	 */
	public int setDropAction(int action) {
		int old = dropAction;
		dropAction = action;
		return old;
	}
}
