package jaltalio;

/**
 * Holds the format the next report is written in. The section writers built after select take
 * their form of the format-neutral writer from here.
 */
public final class FormatRegistry {
    /**
     * Static and shared by every caller. It is XML until select is called.
     */
    private static ReportFormat selected = ReportFormat.XML;

    private FormatRegistry() {
    }

    public static void select(ReportFormat format) {
        selected = format;
    }

    public static ReportFormat getSelected() {
        return selected;
    }

    /**
     * The writer for the format over the document being written.
     */
    public static ReportOutput open(ReportFormat format, XmlWriter xml) {
        // Every format other than XML gets the HTML writer.
        return format == ReportFormat.XML ? new XmlReportOutput(xml) : new HtmlReportOutput(xml);
    }
}
