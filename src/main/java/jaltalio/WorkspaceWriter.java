package jaltalio;

/**
 * Writes the differences of the base or the model workspace.
 */
public class WorkspaceWriter extends SectionWriter {
    private final WorkspaceKind kind;

    public WorkspaceWriter(ToolInfo tool, WorkspaceKind kind, ChangeSet changes, ProgressReporter options) {
        super(tool, changes, options);
        this.kind = kind;
    }

    /**
     * kind picks the base or the model workspace. tool, settings and options are inherited from
     * SectionWriter.
     */
    public void write(XmlWriter xmlWriter) {
        new ElementDiffReport(tool, kind, settings, options).writeReport(open(xmlWriter));
    }
}
