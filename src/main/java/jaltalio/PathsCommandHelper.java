/*
 * Collapses each given tree path and all its descendants depth first through the tree's model,
 * children before parent, so each node's own collapsePath comes after every call made for its
 * subtree.
 */
package jaltalio;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Collapses the given paths and everything below them.
 */
class PathsCommandHelper extends TreeAction {

	PathsCommandHelper(JTree tree, TreePath[] paths) {
		super(null, null, tree, paths);
	}

	@Override
	public void applyToPaths(JTree tree, Collection paths) {
		if (paths == null) {
			return;
		}
		for (Iterator i = paths.iterator(); i.hasNext();) {
			collapse(tree, (TreePath) i.next());
		}
	}

	private static void collapse(JTree tree, TreePath path) {
		TreeModel model = tree.getModel();
		Object node = path.getLastPathComponent();
		for (int i = 0; i < model.getChildCount(node); i++) {
			collapse(tree, path.pathByAddingChild(model.getChild(node, i)));
		}
		// Unlike expanding, leaves get this call too, so every node of the subtree is passed to
		// collapsePath.
		tree.collapsePath(path);
	}
}
