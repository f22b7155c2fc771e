/*
 * Flips the checked flag of the CheckBoxList row under a mouse click and repaints, because
 * changing the flag fires no model event.
 */
package jaltalio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CheckToggleListener extends MouseAdapter {
    
    final CheckBoxList list;

    CheckToggleListener(CheckBoxList list) {
        
        super();

        this.list = list;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        
        // An index of -1 means no row was found, so nothing is toggled.
        int index = list.locationToIndex(e.getPoint());
        
        if (index < 0)
            return;

        CheckItem existing = (CheckItem) list.model.get(index);
        
        existing.checked = !existing.checked;
        
        list.repaint();
    }
}
