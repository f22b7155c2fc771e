package jaltalio;

/**
 * Writes the differences in the systems, one group per subsystem.
 */
public class DifferencesWriter extends SectionWriter {
    public DifferencesWriter(ToolInfo tool, ChangeSet changes, ProgressReporter options) {
        super(tool, changes, options);
    }

    public void write(XmlWriter xmlWriter) {
        // Each call builds a new SystemReport and writes it into the section that open() starts.
        new SystemReport(tool, settings, options).writeReport(open(xmlWriter));
    }
}
