/*
 * Drag-export hooks that DropTransferHandler calls in place of its inherited TransferHandler
 * behaviour whenever a DropHandler has them set.
 */
package jaltalio;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;

public abstract class DragExportCallbacks {
	public abstract int sourceActions(JComponent c);
	public abstract Transferable createTransferable(JComponent c);
	public abstract void exportDone(JComponent source, Transferable data, int action);
}
