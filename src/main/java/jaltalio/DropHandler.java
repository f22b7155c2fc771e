/*
 * Routes drag-and-drop to one replaceable DropAcceptor. Each enter, over and action-change event
 * asks the acceptor and records whether it accepted and with which action. The final drop reuses
 * that record rather than asking canAccept again. installOn attaches both a DropTarget with this
 * listener and a DropTransferHandler that reads the same acceptor and export callbacks, so both
 * paths see later setter calls.
 */
package jaltalio;

import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.TransferHandler;

public class DropHandler implements DropTargetListener {
	final TransferHandler transferHandler;
	boolean accepted = false;
	int dropAction = -1;
	DropAcceptor acceptor = null;

	DragExportCallbacks exportCallbacks = null;

	public DropHandler() {
		transferHandler = new DropTransferHandler(this);
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		updateDragAction(dtde);
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
		reset();
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		updateDragAction(dtde);
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
		updateDragAction(dtde);
	}

	/**
	 * With no acceptor, every drag is rejected. The action comes from the DropTransferSupport,
	 * which starts at 0 and changes only if canAccept calls setDropAction on it.
	 */
	protected void updateDragAction(DropTargetDragEvent dtde) {
		if (acceptor == null) {
			rejectDrag(dtde);
		} else {
			DropTransferSupport data = new DropTransferSupport(dtde);
			boolean accept = acceptor.canAccept(data);
			if (accept) {
				acceptDrag(dtde, data.getDropAction());
			} else {
				rejectDrag(dtde);
			}
		}
	}

	protected void acceptDrag(DropTargetDragEvent dtde, int action) {
		dtde.acceptDrag(action);

		accepted = true;
		dropAction = action;
	}

	protected void rejectDrag(DropTargetDragEvent dtde) {
		dtde.rejectDrag();

		accepted = false;
		dropAction = -1;
	}

	/**
	 * Runs when the drag leaves, so an acceptance from that drag can't carry over to a later drop.
	 */
	protected void reset() {
		accepted = false;
		dropAction = -1;
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		if (acceptor != null && accepted) {
			// Accepts with the action remembered from the last drag event. The fresh
			// DropTransferSupport handed to performDrop starts at action 0 again.
			dtde.acceptDrop(dropAction);
			DropTransferSupport data = new DropTransferSupport(dtde);
			boolean result = acceptor.performDrop(data);

			dtde.dropComplete(result);
			return;
		}

		// This runs only when the drop was not accepted.
		dtde.rejectDrop();
	}

	public void setDropAcceptor(DropAcceptor acceptor) {
		this.acceptor = acceptor;
	}

	public final void installOn(JFrame frame) {
		frame.setTransferHandler(transferHandler);

		DropTarget dropTarget = new DropTarget(frame, this);
		frame.setDropTarget(dropTarget);
	}

	public final void installOn(JComponent component) {
		component.setTransferHandler(transferHandler);

		DropTarget dropTarget = new DropTarget(component, this);
		component.setDropTarget(dropTarget);
	}

	public void setExportCallbacks(DragExportCallbacks cb) {
		exportCallbacks = cb;
	}
}
