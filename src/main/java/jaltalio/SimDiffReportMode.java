package jaltalio;

/**
 * The mode of a peer-review page of a comparison: document based when it has a review document,
 * else file based.
 */
public class SimDiffReportMode implements ReportMode {
    private final ToolInfo tool;
    private final ReportDocument document;

    public SimDiffReportMode(ToolInfo tool, ReportDocument document) {
        this.tool = tool;
        this.document = document;
    }

    public ReportDocument getDocument() {
        return document;
    }

    /**
     * Exactly one of isDocumentBased and isFileBased is true; both depend only on whether a
     * document was given.
     */
    public boolean isDocumentBased() {
        return document != null;
    }

    public boolean isFileBased() {
        return document == null;
    }

    public String getLeftPath(Job element) {
        return tool.getLeftPath(element);
    }

    public String getRightPath(Job element) {
        return tool.getRightPath(element);
    }

    /**
     * The process-wide preferences instance, not one kept per mode.
     */
    public Preferences getCompareSettings() {
        return Preferences.getInstance();
    }
}
