/*
 * Shows a context menu on a JTree when the platform's popup trigger fires, checked on both press
 * and release because platforms raise it on different events. The row under the pointer becomes
 * the selection unless it is already selected, so a multi-selection survives a right click on one
 * of its rows. The view's two path actions are added only when a selected node has children;
 * otherwise an empty menu is shown.
 */
package jaltalio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

class TreePopupListener extends MouseAdapter {
    
    final TreeView view;
    
    TreePopupListener(TreeView view) {
        super();

        this.view = view;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        handlePopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        handlePopup(e);
    }

    private void handlePopup(MouseEvent e) {
        
        if(e.isPopupTrigger() && (e.getComponent() instanceof JTree)) {
            
            int x = e.getX();
            int y = e.getY();
            
            JTree tree = (JTree)e.getComponent();
            
            selectRowAt(tree, x, y);
            
            TreePath[] paths = tree.getSelectionPaths();
            
            if (paths != null) {
                JPopupMenu popupMenu = new JPopupMenu();
                
                // actions are only offered when a selected node has children
                if(anyHasChildren(tree, paths)) {
                    popupMenu.add(view.pathsAction);
                    
                    popupMenu.add(view.pathsCommand);
                }
                
                popupMenu.show(tree, x, y); // show popup at mouse location
            }
        }
    }

    private boolean anyHasChildren(JTree tree, TreePath[] paths) {
        
        // Asks the tree model, not the expansion state, so collapsed nodes with children count
        // too.
        for(TreePath path : paths)
            if(tree.getModel().getChildCount(path.getLastPathComponent()) > 0)
                return true;
        
        return false;
    }

    // set selection under mouse when right-click
    private void selectRowAt(JTree tree, int x, int y) {
        
        // A click outside every row gives -1, whose path is null, so the selection is cleared and
        // no menu appears.
        int row = tree.getRowForLocation(x, y);
        
        int[] selectedRows = tree.getSelectionRows();
        boolean inSelection = false;
        
        for(int i = 0; selectedRows != null && i < selectedRows.length; i++) {
            if(selectedRows[i] == row) {
                inSelection = true;
                break;
            }
        }

        if(!inSelection)
            tree.setSelectionPath(tree.getPathForRow(row));
    }
}
