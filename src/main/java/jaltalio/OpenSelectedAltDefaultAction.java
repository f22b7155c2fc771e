package jaltalio;

import javax.swing.tree.TreeSelectionModel;

class OpenSelectedAltDefaultAction extends TreeSelectionAction
{
   final AuditPanel owner;

   OpenSelectedAltDefaultAction (AuditPanel owner, FilterHolder holder)
   {
      super (holder);
      this.owner = owner;
   }

   @Override
   protected Job resolveTarget (TreeSelectionModel model)
   {
      return owner.differenceTree.getNavigator ().findPrevious (owner.differenceTree.getSelectedJob (),
            NavigationMode.ALTERNATE, true);
   }
}
