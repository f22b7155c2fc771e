package jaltalio;

import com.ibm.icu.text.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;

/**
 * Writes one XML change report per call. The element order below is the order of the output
 * document, and each startTag2 is matched by exactly one endTag2.
 */
public class ReportWriter
{
  private final ToolInfo tool;
  private final ProgressReporter options;
  private final ChangeSet changes;

  /**
   * Constructs a new report writer for the specified tool.
   *
   * @param tool the {@link ToolInfo}
   *          object describing the tool
   * @param changes the {@link ChangeSet} containing the changes to be reported
   * @param options a {@link ProgressReporter} with general options for writing
   *          reports
   */
  public ReportWriter(ToolInfo tool, ChangeSet changes,
      ProgressReporter options)
  {
    this.tool = tool;
    this.changes = changes;
    this.options = options;
  }

  /**
   * Called to start writing the report.
   *
   * @param file the {@link File} instance of the file to be written
   */
  public void writeReport(File file)
  {
    OutputStreamWriter writer;
    try
    {
      // Must run before any writer is built, since the section writers are created after this
      // point.
      FormatRegistry.select(ReportFormat.XML);
      // The writer is closed only on the success path. If any step throws, the file stays open and
      // may be left half written.
      writer =
          new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
      XmlWriter xmlWriter = new XmlWriter(writer, false);
      xmlWriter.startTag2("ChangeReport");
      // The report format version is fixed at "1.0".
      xmlWriter.addAttribute2("version",
          Double.toString(1.0));
      // Output the tool info:
      xmlWriter.startTag2("Tool");
      xmlWriter.addAttribute2("version", tool.getVersion());
      xmlWriter.addAttribute2("name", tool.getName());
      xmlWriter.endTag2();
      // Output the summary
      new SummaryWriter(tool, changes, options).write(xmlWriter);
      // Output the date and time
      xmlWriter.startTag2("DateTime");
      // Uses the default locale and time zone, so the same report differs between machines. The
      // value is meant for display, not for parsing back.
      xmlWriter.addAttribute2("value",
          DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
              .format(new Date()));
      xmlWriter.endTag2();
      // Output the metrics:
      xmlWriter.startTag2("Metrics");
      new MetricsWriter(tool, changes, options).write(xmlWriter);
      xmlWriter.endTag2();
      // Start the change listing:
      xmlWriter.startTag2("changes");
      // Base workspace changes are written before model workspace changes, both inside "changes"
      // and ahead of the change, difference and conflict listings.
      xmlWriter.startTag2("baseMATLABWorkspace");
      new WorkspaceWriter(tool, WorkspaceKind.BASE_WORKSPACE, changes,
          options).write(xmlWriter);
      xmlWriter.endTag2();
      xmlWriter.startTag2("modelMATLABWorkspace");
      new WorkspaceWriter(tool, WorkspaceKind.MODEL_WORKSPACE, changes,
          options).write(xmlWriter);
      xmlWriter.endTag2();
      new ChangesWriter(tool, changes, options).write(xmlWriter);
      new DifferencesWriter(tool, changes, options).write(xmlWriter);
      new ConflictsWriter(tool, changes, options).write(xmlWriter);
      // Done with the changes
      xmlWriter.endTag2();
      // Output final 'ChangeReport' tag:
      xmlWriter.endTag2();
      writer.close();
    }
    catch (Throwable e)
    {
      // Any failure, checked ones included, reaches the caller unwrapped, although writeReport
      // declares no exceptions.
      throw rethrow(e);
    }
  }

  // Rethrows any throwable without having to declare it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
      throws T
  {
    // The cast is unchecked and erased, so the original throwable itself is thrown. The declared
    // return value is never produced; it only lets callers write "throw rethrow(e)".
    throw (T) thrown;
  }
}
