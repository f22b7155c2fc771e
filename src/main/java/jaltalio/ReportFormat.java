package jaltalio;

/**
 * The forms a comparison report can be written in.
 */
public enum ReportFormat {
    XML,
    HTML,
    HTML_PEER_REVIEW;

    /**
     * The format for a report file, chosen by its extension: .xml gives XML, anything else HTML.
     */
    public static ReportFormat forFile(java.io.File file) {
        // The test ignores case, so REPORT.XML gives XML too. HTML_PEER_REVIEW is never chosen
        // here.
        return file.getName().toLowerCase().endsWith(".xml") ? XML : HTML;
    }
}
