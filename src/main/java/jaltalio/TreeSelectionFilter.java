package jaltalio;

import javax.swing.event.TreeSelectionEvent;

class TreeSelectionFilter implements TreeSelectionFilter2
{
   final AuditPanel owner;

   TreeSelectionFilter (AuditPanel owner)
   {
      this.owner = owner;
   }

   @Override
   public boolean accept (TreeSelectionEvent treeselectionevent)
   {
      return !owner.filterTab.isUpdating ();
   }
}
