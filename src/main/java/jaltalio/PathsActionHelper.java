/*
 * Walks each given tree path depth first through the tree's model, children before their parent,
 * and expands every non-leaf node it reaches; TreeAction supplies the paths and calls
 * applyToPaths.
 */
package jaltalio;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Expands the given paths and everything below them.
 */
class PathsActionHelper extends TreeAction {

	PathsActionHelper(JTree tree, TreePath[] paths) {
		super(null, null, tree, paths);
	}

	@Override
	public void applyToPaths(JTree tree, Collection paths) {
		// A null collection does nothing; any other element must be a TreePath or the cast fails.
		if (paths == null) {
			return;
		}
		for (Iterator i = paths.iterator(); i.hasNext();) {
			expand(tree, (TreePath) i.next());
		}
	}

	private static void expand(JTree tree, TreePath path) {
		TreeModel model = tree.getModel();
		Object node = path.getLastPathComponent();
		for (int i = 0; i < model.getChildCount(node); i++) {
			expand(tree, path.pathByAddingChild(model.getChild(node, i)));
		}
		if (!model.isLeaf(node)) {
			tree.expandPath(path);
		}
	}
}
