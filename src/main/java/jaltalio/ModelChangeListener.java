/*
 * Keeps the main frame's state current on model status and state changes, and on a state change
 * may also refresh the report.
 */
package jaltalio;

import java.util.List;

import com.garravik.module.util.IndexedValue;

class ModelChangeListener implements ModelStateListener
{
   final ReportMode model;
   final MainFrame owner;

   ModelChangeListener (MainFrame owner, ReportMode model)
   {
      this.owner = owner;
      this.model = model;
   }

   @Override
   public void statusChanged (boolean isSource, boolean isTarget)
   {
      owner.updateState ();
   }

   @Override
   public void stateChanged (List<IndexedValue<Job>> version1State,
         List<IndexedValue<Job>> version2State)
   {
      owner.updateState ();

      // The panel state is always updated; the refresh check runs only while the refresh option is
      // selected.
      if (!owner.refreshOption.isSelected ())
      {
         return;
      }

      // Only the first version's states are scanned; the first job that needs a refresh triggers
      // one refresh of the whole report and ends the loop, so several such jobs still cause only
      // one refresh.
      for (final IndexedValue<Job> ival : version1State)
      {
         final Job ele = ival.value;

         if (JobChecks.requiresRefresh (ele))
         {
            ReportRefresher.refresh (owner,
                  (SimDiffReportMode) model);
            return;
         }
      }
   }
}
