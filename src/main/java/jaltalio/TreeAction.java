package jaltalio;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * An action on some paths of a tree, given when the action is made.
 */
public abstract class TreeAction extends AbstractAction {

	private final JTree tree;
	private final TreePath[] paths;

	protected TreeAction(String name, Icon icon, JTree tree, TreePath... paths) {
		super(name, icon);
		this.tree = tree;
		this.paths = paths;
	}

	public abstract void applyToPaths(JTree tree, Collection paths);

	@Override
	public void actionPerformed(ActionEvent e) {
		// A null path array is passed on as null, not as an empty list. The list is a fixed-size
		// view of the array.
		applyToPaths(tree, paths == null ? null : Arrays.asList(paths));
	}
}
