/*
 * Base for actions that move the selection: when the action fires, a subclass resolves a target
 * job from the tree view's selection model, and the filter holder then selects that job.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreeSelectionModel;

abstract class TreeSelectionAction implements ActionListener
      {
   private final FilterHolder owner;

   public TreeSelectionAction (FilterHolder owner)
   {
      this.owner = owner;
   }

   @SuppressWarnings("unchecked")
   @Override
   public final void actionPerformed (ActionEvent actionevent)
   {
      List<Job> selected = owner.getSelection();
      if (selected == null || selected.size() == 0)
      {
         selected = Collections.singletonList(owner.getCurrent());
      }

      // The subclass result goes to select unchanged, including null.
      Job parent = resolveTarget(owner.getTreeView().getSelectionModel());
      owner.select(parent);
   }

   protected abstract Job resolveTarget (TreeSelectionModel model);
}
