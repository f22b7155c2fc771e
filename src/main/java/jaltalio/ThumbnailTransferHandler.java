/*
 * Lets the thumbnail panel be dragged out as a copy of its stored file; with no file,
 * createTransferable returns null and nothing is transferred.
 */
package jaltalio;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

class ThumbnailTransferHandler extends TransferHandler {
    
    final ThumbnailPanel panel;
    
    ThumbnailTransferHandler(ThumbnailPanel panel) {
        super();
        
        this.panel = panel;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        
        return panel.file != null ? new FileTransferable(panel.file) : null;
    }

    @Override
    public int getSourceActions(JComponent c) {
        
        return TransferHandler.COPY;
    }
}
