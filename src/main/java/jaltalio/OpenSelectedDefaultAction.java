package jaltalio;

import javax.swing.tree.TreeSelectionModel;

class OpenSelectedDefaultAction extends TreeSelectionAction
{
   final AuditPanel owner;

   OpenSelectedDefaultAction (AuditPanel owner, FilterHolder holder)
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
