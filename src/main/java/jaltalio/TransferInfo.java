/*
 * TransferData for Swing imports. DropTransferHandler builds one from a TransferSupport's
 * component and transferable, and flavor checks go straight to the transferable, which must not be
 * null.
 */
package jaltalio;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class TransferInfo implements TransferData {
	private final Component component;
	private final Transferable transferable;

	public TransferInfo(Component component, Transferable transferable) {
		this.component = component;
		this.transferable = transferable;
	}

	@Override
	public Transferable getTransferable() {
		return transferable;
	}

	@Override
	public boolean isFlavorSupported(DataFlavor flavor2) {
		return transferable.isDataFlavorSupported(flavor2);
	}
}
