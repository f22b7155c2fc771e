package jaltalio;

/**
 * Counts of added, deleted, changed and unchanged elements of one group.
 */
public class ChangeCounts {
    private int added;
    private int deleted;
    private int changed;
    private int unchanged;

    /**
     * UNCHANGED and any kind not listed fall through to the unchanged count.
     */
    void count(ChangeKind kind) {
        switch (kind) {
            case ADDED:
                added++;
                break;
            case DELETED:
                deleted++;
                break;
            case CHANGED:
                changed++;
                break;
            default:
                unchanged++;
        }
    }

    public int getAdded() {
        return added;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getChanged() {
        return changed;
    }

    public int getUnchanged() {
        return unchanged;
    }

    /**
     * Added, deleted and changed together.
     */
    public int getDiffs() {
        return added + deleted + changed;
    }

    /**
     * The share of differences among all counted elements, in percent with one decimal.
     */
    public String getPercent() {
        // With no counted elements the result is "0.0", not a division by zero.
        int all = getDiffs() + unchanged;
        // Locale.ROOT keeps '.' as the decimal mark; e.g. 3 diffs and 7 unchanged give "30.0".
        return all == 0 ? "0.0" : String.format(java.util.Locale.ROOT, "%.1f", 100.0 * getDiffs() / all);
    }
}
