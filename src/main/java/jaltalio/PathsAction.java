/*
 * Swing action that, each time it fires, hands the view's tree and that tree's current selection
 * paths to a new PathsActionHelper, which does the work.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class PathsAction extends AbstractAction {

    final TreeView view;
    
    PathsAction(TreeView view, String text, Icon icon) {
        super(text, icon);
        
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new PathsActionHelper(view.tree, view.tree.getSelectionPaths()).actionPerformed(e);
    }
}
