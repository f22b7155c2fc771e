package jaltalio;

/**
 * How the peer-review page is built: its options, whether it shows screenshots, and whether the
 * review (auditing) with tags is on and the table of contents is grouped by tag.
 */
public class ReportContext {
    /**
     * Holds the report's change set of options, despite the field's name.
     */
    private final ChangeSet preferences;
    private final boolean screenshots;
    private final boolean auditing;
    private final boolean tagging;
    private final boolean groupedByTag;

    /**
     * Every value is fixed here. The peer-review page passes auditing as true, and the screenshot
     * section of the plain page passes false.
     */
    public ReportContext(ChangeSet preferences, boolean screenshots, boolean auditing, boolean tagging,
            boolean groupedByTag) {
        this.preferences = preferences;
        this.screenshots = screenshots;
        this.auditing = auditing;
        this.tagging = tagging;
        this.groupedByTag = groupedByTag;
    }

    public ChangeSet getPreferences() {
        return preferences;
    }

    public boolean includeScreenshots() {
        return screenshots;
    }

    public boolean isAuditing() {
        return auditing;
    }

    public boolean isTaggingEnabled() {
        return tagging;
    }

    public boolean isGroupedByTag() {
        return groupedByTag;
    }
}
