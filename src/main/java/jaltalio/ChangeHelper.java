package jaltalio;

import java.util.LinkedList;

/**
 * Sorting of the difference nodes for the reports.
 */
public final class ChangeHelper {
    private ChangeHelper() {
    }

    /**
     * Adds one group per system or subsystem below and at the node: a list whose first entry is
     * that node, followed by its visible children whose own element differs. Nodes below follow in
     * tree order; an interrupt of the thread ends the walk.
     */
    public static void collectSubsystemChanges(Job job, LinkedList groups, ChangeSet changes,
            ProgressReporter progress) throws InterruptedException {
        // Thread.interrupted clears the flag, so callers that catch this must set it again.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        LinkedList group = new LinkedList();
        // A group is added even when no child qualifies; callers drop groups holding only their
        // first entry.
        group.add(job);
        groups.add(group);
        for (Job child : job.getChildren()) {
            if (!child.isHidden() && child.getDiffNum() != null && child.hasOwnDifference()) {
                group.add(child);
            }
        }
        // This second pass runs after the group is complete, so each group comes before the groups
        // of its subsystems.
        for (Job child : job.getChildren()) {
            if (!child.isHidden() && child.getDiffNum() != null && child.getChildren().length > 0) {
                collectSubsystemChanges(child, groups, changes, progress);
            }
        }
    }

    /** A block that is only in the left model. */
    public static boolean isInGroupOne(FilterContext context) {
        // The four tests split DELETED and ADDED nodes by whether their element is an Assignment,
        // so each such node fits exactly one.
        return context.getKind() == ChangeKind.DELETED && context.getElement() instanceof Assignment;
    }

    /** Any other element that is only in the left model. */
    public static boolean isInGroupOneOther(FilterContext context) {
        return context.getKind() == ChangeKind.DELETED && !(context.getElement() instanceof Assignment);
    }

    /** A block that is only in the right model. */
    public static boolean isInGroupTwo(FilterContext context) {
        return context.getKind() == ChangeKind.ADDED && context.getElement() instanceof Assignment;
    }

    /** Any other element that is only in the right model. */
    public static boolean isInGroupTwoOther(FilterContext context) {
        return context.getKind() == ChangeKind.ADDED && !(context.getElement() instanceof Assignment);
    }

    /**
     * The word for a change kind in resource file names: added, deleted, changed or unchanged.
     */
    public static String changeKindSuffix(ChangeKind kind) {
        // The enum names are lowercased, so renaming a ChangeKind constant changes these names.
        return kind.name().toLowerCase();
    }
}
