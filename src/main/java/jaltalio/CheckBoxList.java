/*
 * Swing list whose rows each wrap a value with a checked flag. setItems fills the shared model,
 * the given renderer draws each row, and a click toggles a row's flag, so getCheckedItems returns
 * the wrapped values still checked.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class CheckBoxList extends JList {
    
    /**
     * Shared with CheckToggleListener, which reads rows directly from it; every element must be a
     * CheckItem or the casts below fail.
     */
    DefaultListModel model = new DefaultListModel();

    public CheckBoxList(MergeSide side, ListCellRenderer renderer) {
        
        setModel(model);

        setCellRenderer(renderer);

        addMouseListener(new CheckToggleListener(this));
    }

    /**
     * Replaces all rows, and each new row starts checked.
     */
    public void setItems(List items) {
        
        model.clear();
        
        for (Object r : items)
            model.addElement(new CheckItem(r));
    }

    public List getCheckedItems() {
        
        List result = new ArrayList();
        
        for (int i = 0; i < model.size(); i++)
            if (((CheckItem) model.get(i)).checked)
                result.add(((CheckItem) model.get(i)).item);
        
        return result;
    }

    /**
     * The flags change in place without a model event, so repaint is what makes the change
     * visible.
     */
    public void setAllChecked(boolean checked) {
        
        for (int i = 0; i < model.size(); i++)
            ((CheckItem) model.get(i)).checked = checked;
        
        repaint();
    }
}
