/*
 * Writes the change counts as a report section: a SummaryReport built from the inherited tool,
 * settings and options writes into the writer that open returns.
 */
package jaltalio;

/**
 * Writes the change counts of each category.
 */
public class MetricsWriter extends SectionWriter {
    public MetricsWriter(ToolInfo tool, ChangeSet changes, ProgressReporter options) {
        super(tool, changes, options);
    }

    public void write(XmlWriter xmlWriter) {
        new SummaryReport(tool, settings, options).writeReport(open(xmlWriter));
    }
}
