/*
 * Restores the main frame's split pane to its children's preferred sizes, moving the divider to
 * match, when the action fires.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetSizesAction implements ActionListener
{
   final MainFrame owner;

   ResetSizesAction (MainFrame owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed (ActionEvent actionevent)
   {
      owner.splitPane.resetToPreferredSizes ();
   }
}
