/*
 * Clears the reviewed mark on the current tree selection and all child jobs by running a fresh
 * ReviewMarkAction with review false and recursive true.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UncheckRecursiveAction extends AbstractAction {
	final MainFrame owner;

	UncheckRecursiveAction(MainFrame owner, String caption) {
		super(caption);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		new ReviewMarkAction(owner, false, true, owner.treeView.getSelection().getTree(),
				owner.treeView.getSelection().getPaths()).actionPerformed(e);
	}
}
