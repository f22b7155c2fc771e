/*
 * Swing action that, each time it fires, hands the view's tree and that tree's current selection
 * paths to a new PathsCommandHelper, which does the work.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class PathsCommand extends AbstractAction {
    
    final TreeView view;
    
    PathsCommand(TreeView view, String text, Icon icon) {
        super(text, icon);
        
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new PathsCommandHelper(view.tree, view.tree.getSelectionPaths()).actionPerformed(e);
    }
}
