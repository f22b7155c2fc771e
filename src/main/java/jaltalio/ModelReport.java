/*
 * Writes the report for the comparison's root job inside a "model" element, holding its Diffnum
 * and a change detail report. Nothing is written when there is no root job or when its merge
 * status is UNCHANGED.
 */
package jaltalio;

public class ModelReport extends ReportSection {
    public ModelReport(ToolInfo app, ChangeSet config, ProgressReporter settings) {
        super(app, config, settings);
    }

    @Override
    public void writeReport(ReportOutput writer) {
        Job job = comparison.getResult().getRootJob();
        if (job != null && !MergeStatus.UNCHANGED.equals(job.getElementContext().getMergeStatus())) {
            writer.beginElement("model");
            writer.writeElement("Diffnum", job.getDiffNum().toString());
            ChangeDetailReport detail = new ChangeDetailReport(comparison, job.getElementContext(), changeSet, settings);
            detail.writeReport(writer);
            writer.endElement();
        }
    }
}
