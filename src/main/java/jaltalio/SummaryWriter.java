package jaltalio;

/**
 * Writes the general information: the compared models and the active filters.
 */
public class SummaryWriter extends SectionWriter {
    public SummaryWriter(ToolInfo tool, ChangeSet changes, ProgressReporter options) {
        super(tool, changes, options);
    }

    public void write(XmlWriter xmlWriter) {
        // The report is written into whatever open returns for this writer.
        new GeneralInfoReport(tool, settings, options).writeReport(open(xmlWriter));
    }
}
