/*
 * Finds the job after the current selection in the difference tree's primary navigation order, for
 * the base action to select.
 */
package jaltalio;

import javax.swing.tree.TreeSelectionModel;

class OpenSelectedAction extends TreeSelectionAction
{
   final MainFrame owner;

   OpenSelectedAction (MainFrame owner, FilterHolder holder)
   {
      super (holder);
      this.owner = owner;
   }

   @Override
   protected Job resolveTarget (TreeSelectionModel model)
   {
      return owner.differenceTree.getNavigator ().findNext (owner.differenceTree.getSelectedJob (),
            NavigationMode.PRIMARY, true);
   }
}
