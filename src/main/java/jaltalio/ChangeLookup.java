package jaltalio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Finds the changes of a comparison for the peer-review page.
 */
public final class ChangeLookup {
    private ChangeLookup() {
    }

    /**
     * The changed elements of each system and subsystem, by the node of that system, in tree
     * order; systems without changed elements of their own are left out.
     */
    public static Map groupChanges(ComparisonResult result, ReportContext context) {
        Map<Job, LinkedList> changes = new LinkedHashMap<>();
        Job system = result.getSystemJob();
        // An unnumbered system is hidden or unchanged, so it gives an empty map.
        if (system == null || system.getDiffNum() == null) {
            return changes;
        }
        LinkedList groups = new LinkedList();
        try {
            ChangeHelper.collectSubsystemChanges(system, groups, context.getPreferences(), ProgressReporter.NOOP);
        } catch (InterruptedException e) {
            // Sets the flag again, since collectSubsystemChanges cleared it; the groups gathered
            // so far are still returned.
            Thread.currentThread().interrupt();
        }
        for (Object group : groups) {
            // Copied so removing the owner leaves the collected group as it was.
            LinkedList members = new LinkedList((LinkedList) group);
            Job owner = (Job) members.removeFirst();
            // Groups holding only their owner node have no changed elements and are left out.
            if (!members.isEmpty()) {
                changes.put(owner, members);
            }
        }
        return changes;
    }

    /**
     * The systems and subsystems that hold changed elements, in tree order: those the screenshots
     * of a report show.
     */
    public static List<Job> findChanges(ComparisonResult result, ChangeSet changes) {
        // The key set of the LinkedHashMap keeps the tree order.
        return new ArrayList<Job>(groupChanges(result, new ReportContext(changes, true, false, false, false)).keySet());
    }
}
