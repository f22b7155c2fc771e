package jaltalio;

import java.util.LinkedList;

/**
 * Writes the changed elements of one subsystem in three lists: deleted (only in the left model),
 * added (only in the right model) and changed.
 */
public class ChangeGroupReport extends ReportSection {
    /**
     * The three lists hold the deleted, added and changed nodes in that order.
     */
    private final LinkedList one;
    private final LinkedList two;
    private final LinkedList other;

    public ChangeGroupReport(ToolInfo app, LinkedList one, LinkedList two, LinkedList other, ChangeSet config,
            ProgressReporter settings) {
        super(app, config, settings);
        this.one = one;
        this.two = two;
        this.other = other;
    }

    @Override
    public void writeReport(ReportOutput writer) {
        writeGroup(writer, "deleted", one);
        writeGroup(writer, "added", two);
        writeGroup(writer, "changed", other);
    }

    private void writeGroup(ReportOutput writer, String name, LinkedList jobs) {
        // An empty list writes no element at all.
        if (jobs.isEmpty()) {
            return;
        }
        writer.beginElement(name);
        writer.beginList();
        for (Object job : jobs) {
            new ElementDetailReport(comparison, ((Job) job).getElementContext(), changeSet, settings).writeReport(writer);
            // The XML change report gives each reviewed item its auditing block.
            if (FormatRegistry.getSelected() == ReportFormat.XML) {
                // The cast needs the writer to be an XmlReportOutput whenever XML is the selected
                // format; any other writer fails here.
                new AuditWriter(comparison, TagIndex.getInstance().getTag((Job) job), changeSet, settings)
                        .writeAuditing(((XmlReportOutput) writer).xml);
            }
            writer.endItem();
        }
        writer.endList();
        writer.endElement();
    }
}
