/*
 * Resolves the job before the current selection in the difference tree, using the navigator's
 * primary mode; the base action then selects it.
 */
package jaltalio;

import javax.swing.tree.TreeSelectionModel;

class OpenSelectedDefaultAction extends TreeSelectionAction
{
   final MainFrame owner;

   OpenSelectedDefaultAction (MainFrame owner, FilterHolder holder)
   {
      super (holder);
      this.owner = owner;
   }

   @Override
   protected Job resolveTarget (TreeSelectionModel model)
   {
      return owner.differenceTree.getNavigator ().findPrevious (owner.differenceTree.getSelectedJob (),
            NavigationMode.PRIMARY, true);
   }
}
