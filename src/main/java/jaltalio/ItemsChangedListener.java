/*
 * Ignores the changed job collection and asks the main frame to refresh all its items.
 */
package jaltalio;

import java.util.Collection;

class ItemsChangedListener implements ItemsListener
{
   final MainFrame owner;

   ItemsChangedListener (MainFrame owner)
   {
      this.owner = owner;
   }

   @Override
   public void itemsChanged (Collection<Job> elements)
   {
      owner.refreshItems ();
   }
}
