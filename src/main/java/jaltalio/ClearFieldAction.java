/*
 * Clears the search box's text field by setting its text to the empty string when the action
 * fires.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFieldAction implements ActionListener
{
   final SearchBox owner;
   ClearFieldAction (SearchBox owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed (ActionEvent actionevent)
   {
      owner.searchField.setText ("");
   }
}
