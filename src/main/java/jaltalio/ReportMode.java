package jaltalio;

/**
 * Where a peer-review page takes its data from: a review document (document based) or the
 * comparison and the files beside the report (file based).
 */
public interface ReportMode {
    boolean isDocumentBased();

    boolean isFileBased();

    /**
     * The element's path on the left side of the comparison; getRightPath gives the right side's.
     */
    String getLeftPath(Job element);

    String getRightPath(Job element);

    /** The settings that models are compared and opened with. */
    Preferences getCompareSettings();
}
