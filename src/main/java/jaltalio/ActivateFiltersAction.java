/*
 * Handles the action by telling every filter listener registered on the search box, in iteration
 * order, to activate.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivateFiltersAction implements ActionListener
{
   final SearchBox owner;
   ActivateFiltersAction (SearchBox owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed (ActionEvent actionevent)
   {
      for (FilterListener listener : owner.listeners)
      {
         listener.activate ();
      }
   }
}
