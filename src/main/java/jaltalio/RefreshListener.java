/*
 * Refreshes the whole report through the main frame whenever the report changes, whatever jobs
 * either changed collection holds.
 */
package jaltalio;

import java.util.Collection;

class RefreshListener implements ReportChangeListener
{
   final MainFrame owner;
   final SimDiffReportMode target;

   RefreshListener (MainFrame owner, SimDiffReportMode target)
   {
      this.owner = owner;
      this.target = target;
   }

   @Override
   public void reportChanged (Collection<Job> first, Collection<Job> second)
   {
      ReportRefresher.refresh (owner, target);
   }
}
