/*
 * Gives the thumbnail panel a hand cursor while the pointer is over it. A left press first asks
 * Settings to refresh the snapshot, then starts a copy drag through the panel's transfer handler.
 */
package jaltalio;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.TransferHandler;

class ThumbnailMouseListener extends MouseAdapter {
    
    final Settings parent;
    final ThumbnailPanel thumbnail;
    
    ThumbnailMouseListener(ThumbnailPanel thumbnail, Settings s) {
        super();
        
        this.thumbnail = thumbnail;
        this.parent = s;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        
        thumbnail.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    // restore the cursor only once the pointer is really outside the panel
    @Override
    public void mouseExited(MouseEvent e) {
        
        // Both points are in screen coordinates, so the panel's screen bounds can be tested
        // directly.
        Point cursorLocation = e.getLocationOnScreen();
        Point panelLocation = thumbnail.getLocationOnScreen();
        
        Rectangle panelBounds = new Rectangle(panelLocation.x, panelLocation.y, thumbnail.getWidth(),thumbnail.getHeight());
        
        if (!panelBounds.contains(cursorLocation))
            thumbnail.setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public void mousePressed(MouseEvent e) {
        
        if (e.getButton() != MouseEvent.BUTTON1) return; // left-click only

        TransferHandler handler = thumbnail.getTransferHandler();
        
        // Without a transfer handler there is nothing to drag.
        if (handler == null)
            return;

        // The refresh runs before the drag starts, because the transfer handler builds its
        // Transferable from the panel's file when the drag begins.
        parent.refreshSnapshot();

        handler.exportAsDrag(thumbnail, e, TransferHandler.COPY);
    }
}
