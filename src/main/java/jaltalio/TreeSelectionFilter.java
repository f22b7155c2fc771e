/*
 * Rejects tree selection events while the main frame's filter tab is updating and accepts them at
 * all other times.
 */
package jaltalio;

import javax.swing.event.TreeSelectionEvent;

class TreeSelectionFilter implements TreeSelectionPredicate
{
   final MainFrame owner;

   TreeSelectionFilter (MainFrame owner)
   {
      this.owner = owner;
   }

   @Override
   public boolean accept (TreeSelectionEvent treeselectionevent)
   {
      return !owner.filterTab.isUpdating ();
   }
}
