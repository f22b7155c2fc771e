package jaltalio;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Triggers a refresh of the tree when the model is changed
 */
class TreeModelRefresher implements TreeModelListener {
  TreeModelRefresher(final ResultTree tree) {
    this.model = tree;
  }

  /**
   * Invoked if the tree structure has changed
   *
   * @param event
   */
  @Override
  public void treeStructureChanged(final TreeModelEvent event) {
    onTreeChanged(event);
  }

  /**
   * Invoked when one or more nodes in the tree have been removed
   *
   * @param event
   */
  @Override
  public void treeNodesRemoved(final TreeModelEvent event) {
    onTreeChanged(event);
  }

  /**
   * Invoked if one or more new nodes have been added to the tree
   *
   * @param event
   */
  @Override
  public void treeNodesInserted(final TreeModelEvent event) {
    onTreeChanged(event);
  }

  /**
   * Invoked if any nodes have been modified (but not added or removed)
   *
   * @param event
   */
  @Override
  public void treeNodesChanged(final TreeModelEvent event) {
    // no-op
  }

  /**
   * Structure changes, removals and insertions all lead to a full refresh of the tree; plain node
   * edits are ignored.
   */
  private void onTreeChanged(final TreeModelEvent event) {
    model.refresh();
  }

  /**
   * The tree this listener refreshes; it is set once and never reassigned.
   */
  final ResultTree model;
}
