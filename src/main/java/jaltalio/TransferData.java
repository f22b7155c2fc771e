/*
 * The payload view a DropAcceptor sees, whether the data came from a DropTarget event or a Swing
 * import.
 */
package jaltalio;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public interface TransferData {

	boolean isFlavorSupported(DataFlavor flavor2);

	Transferable getTransferable();

}
