package jaltalio;

/**
 * Writes the changes of the model itself.
 */
public class ChangesWriter extends SectionWriter {
    public ChangesWriter(ToolInfo tool, ChangeSet changes, ProgressReporter options) {
        super(tool, changes, options);
    }

    public void write(XmlWriter xmlWriter) {
        // The model report writes into what open returns for this writer.
        new ModelReport(tool, settings, options).writeReport(open(xmlWriter));
    }
}
