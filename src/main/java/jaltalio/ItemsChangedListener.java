package jaltalio;

import java.util.Collection;

class ItemsChangedListener implements ItemsListener
{
   final AuditPanel owner;

   ItemsChangedListener (AuditPanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void itemsChanged (Collection<Job> elements)
   {
      owner.refreshItems ();
   }
}
