/*
 * Writes the difference report for one workspace element. It looks up that element's job in the
 * comparison result and writes nothing when there is no job or when the job's context is
 * UNCHANGED. Otherwise it writes a Diffnum element, then the detail report built from the job's
 * element context.
 */
package jaltalio;

import java.util.LinkedList;

public class ElementDiffReport extends ReportSection {
    private final WorkspaceKind element;

    public ElementDiffReport(ToolInfo app, WorkspaceKind element, ChangeSet config, ProgressReporter settings) {
        super(app, config, settings);
        this.element = element;
    }

    @Override
    public void writeReport(ReportOutput writer) {
        LinkedList changeNodes = new LinkedList();
        Job job = comparison.getResult().getJob(element);
        if (job != null) {
            FilterContext context = job.getElementContext();
            if (context.getKind() == ChangeKind.UNCHANGED) {
                return;
            }
            writer.writeElement("Diffnum", context.getDiffNum().toString());
            ElementDetailReport detail = new ElementDetailReport(comparison, job.getElementContext(), changeSet, settings);
            detail.writeReport(writer);
        }
    }
}
