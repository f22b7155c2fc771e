package jaltalio;

import com.garravik.module.util.Pair;

import java.util.Map;

/**
 * A review document: when it was created, and the screenshots of each side by screenshot id, each
 * a pair of file name and SVG bytes.
 */
public class ReportDocument {
    private final String createdOn;
    private final Map<String, Pair> targetScreenshots;
    private final Map<String, Pair> contributorScreenshots;

    /**
     * The maps are kept as given, so later changes to them show here.
     */
    public ReportDocument(String createdOn, Map<String, Pair> targetScreenshots, Map<String, Pair> contributorScreenshots) {
        this.createdOn = createdOn;
        this.targetScreenshots = targetScreenshots;
        this.contributorScreenshots = contributorScreenshots;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    /**
     * Null when this side has no screenshot with this id.
     */
    public Pair getTargetScreenshot(String id) {
        return targetScreenshots.get(id);
    }

    public Pair getContributorScreenshot(String id) {
        return contributorScreenshots.get(id);
    }
}
