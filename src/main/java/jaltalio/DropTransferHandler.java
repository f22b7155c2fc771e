/*
 * A Swing TransferHandler that forwards imports to the owning DropHandler's acceptor and exports
 * to its DragExportCallbacks. It reads both fields on every call, so setter changes take effect at
 * once. With no acceptor, imports are refused; with no callbacks, export falls back to
 * TransferHandler's own behaviour.
 */
package jaltalio;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

class DropTransferHandler extends TransferHandler {
	final DropHandler owner;

	DropTransferHandler(DropHandler owner) {
		this.owner = owner;
	}

	@Override
	public boolean canImport(TransferSupport support) {
		if (owner.acceptor != null) {
			// The component and transferable are wrapped in a TransferInfo, so the acceptor sees
			// the same TransferData interface as for DropTarget drags.
			return owner.acceptor.canAccept(new TransferInfo(support.getComponent(), support.getTransferable()));
		} else {
			return false;
		}
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (owner.acceptor != null) {
			return owner.acceptor.performDrop(new TransferInfo(support.getComponent(), support.getTransferable()));
		} else {
            return false;
        }
	}

	@Override
	public int getSourceActions(JComponent c) {
		if (owner.exportCallbacks != null)
			return owner.exportCallbacks.sourceActions(c);
		return super.getSourceActions(c);
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		if (owner.exportCallbacks != null)
			return owner.exportCallbacks.createTransferable(c);
		return super.createTransferable(c);
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		if (owner.exportCallbacks != null)
			owner.exportCallbacks.exportDone(source, data, action);
		else
			super.exportDone(source, data, action);
	}
}
