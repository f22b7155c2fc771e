package jaltalio;

import java.util.Locale;

/**
 * The options of one report: its format, the language of its texts, whether the contents of added
 * and deleted elements are listed, whether the active filters are listed, and the company logo.
 */
public class ChangeSet {
    private final ReportFormat format;
    /**
     * Texts are English until a locale is set.
     */
    private Locale locale = Locale.ENGLISH;
    private boolean showAdditionDeletionContents;
    private boolean filterEnabled;
    /**
     * Never null: the setter turns null into "", so hasLogo needs no null check.
     */
    private String logoPath = "";
    private boolean includeScreenshots;

    public ChangeSet(ReportFormat format) {
        this.format = format;
    }

    public ReportFormat getFormat() {
        return format;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public boolean isShowAdditionDeletionContents() {
        return showAdditionDeletionContents;
    }

    public void setShowAdditionDeletionContents(boolean show) {
        this.showAdditionDeletionContents = show;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath == null ? "" : logoPath;
    }

    /**
     * An empty path means no logo.
     */
    public boolean hasLogo() {
        return !logoPath.isEmpty();
    }

    /*
     * The parts of an item's audit that the report shows (see AuditWriter). No option hides one,
     * so all are shown.
     */
    public boolean showReviewed() {
        return true;
    }

    public boolean showTags() {
        return true;
    }

    public boolean showComment() {
        return true;
    }

    public boolean showUser() {
        return true;
    }

    public boolean showTimeStamp() {
        return true;
    }

    /** Whether the HTML report shows the screenshots in the report's folder (-htmlScreenshots on). */
    public boolean isIncludeScreenshots() {
        // Off unless set.
        return includeScreenshots;
    }

    public void setIncludeScreenshots(boolean includeScreenshots) {
        this.includeScreenshots = includeScreenshots;
    }
}
