/*
 * Collects the change groups under the system job and, when there are any, writes them inside a
 * "system" element through a SubsystemChangesReport.
 */
package jaltalio;

import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemReport extends ReportSection {
    private static final Logger log = LoggerFactory.getLogger(SystemReport.class);

    public SystemReport(ToolInfo app, ChangeSet config, ProgressReporter settings) {
        super(app, config, settings);
    }

    @Override
    public void writeReport(ReportOutput writer) {
        LinkedList changeGroups = new LinkedList();
        Job job = comparison.getResult().getSystemJob();
        // Groups are collected only for a system job whose review state is not UNCHANGED;
        // otherwise the list stays empty and the section is left out.
        if (job != null && !ReviewState.UNCHANGED.equals(job.getReviewState())) {
            try {
                ChangeHelper.collectSubsystemChanges(job, changeGroups, changeSet, settings);
            } catch (InterruptedException ex) {
                log.error(ex.toString());
            }
        }
        if (!changeGroups.isEmpty()) {
            writer.beginElement("system");
            SubsystemChangesReport changes = new SubsystemChangesReport(comparison, changeGroups, changeSet, settings);
            changes.writeReport(writer);
            writer.endElement();
        }
    }
}
