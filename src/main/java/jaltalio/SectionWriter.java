package jaltalio;

/**
 * A part of the XML change report. It is built after the report's format is selected, and writes
 * its sections through that format's form of the section writer.
 */
public abstract class SectionWriter {
    protected final ToolInfo tool;
    protected final ChangeSet settings;
    protected final ProgressReporter options;
    /**
     * Read when the writer is built, so the format must be selected first. A later selection does
     * not change it.
     */
    private final ReportFormat format = FormatRegistry.getSelected();

    protected SectionWriter(ToolInfo tool, ChangeSet changes, ProgressReporter options) {
        this.tool = tool;
        this.settings = changes;
        this.options = options;
    }

    /**
     * Returns a new messages object on each call, in the change set's locale.
     */
    protected Messages.ProductMessages getMessages() {
        return new Messages.ProductMessages(settings.getLocale());
    }

    protected ReportOutput open(XmlWriter xmlWriter) {
        return FormatRegistry.open(format, xmlWriter);
    }
}
