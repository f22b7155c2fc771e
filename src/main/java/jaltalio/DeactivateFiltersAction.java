/*
 * Handles the action by telling each filter listener registered on the search box, in iteration
 * order, to deactivate.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeactivateFiltersAction implements ActionListener
{
   final SearchBox owner;
   DeactivateFiltersAction (SearchBox owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed (ActionEvent actionevent)
   {
      for (FilterListener listener : owner.listeners)
      {
         listener.deactivate ();
      }
   }
}
