/*
 * Writes a "subsystemChanges" list with one item per change group. Each group's first job supplies
 * the left and right paths, and the remaining jobs are sorted into three lists that a
 * ChangeGroupReport writes.
 */
package jaltalio;

import java.util.LinkedList;
import java.util.List;

public class SubsystemChangesReport extends ReportSection {
    private final LinkedList changeGroups;

    public SubsystemChangesReport(ToolInfo app, LinkedList changeGroups, ChangeSet config, ProgressReporter settings) {
        super(app, config, settings);
        this.changeGroups = changeGroups;
    }

    @Override
    public void writeReport(ReportOutput writer) {
        writer.beginElement("subsystemChanges");
        writer.beginList();
        for (List group : (LinkedList<List>) changeGroups) {
            // A group needs its leading job plus at least one child; groups of size 0 or 1 produce
            // no item.
            if (group.size() > 1) {
                // remove(0) takes the leading job out of the caller's list, so afterwards each
                // written group holds only its children.
                Job node = (Job) group.remove(0);
                writer.beginElement("leftPath");
                String path = comparison.getLeftPath(node);
                // A null path still produces an empty element, so leftPath and rightPath are
                // present in every item.
                if (path != null) {
                    writer.writeText(path);
                }
                writer.endElement();
                writer.beginElement("rightPath");
                path = comparison.getRightPath(node);
                if (path != null) {
                    writer.writeText(path);
                }
                writer.endElement();

                LinkedList one = new LinkedList();
                LinkedList two = new LinkedList();
                LinkedList other = new LinkedList();

                for (Job child : (List<Job>) group) {
                    FilterContext context = child.getElementContext();
                    // The tests run in order: a job matching both group one and group two goes to
                    // one, and a job matching neither goes to other.
                    if (ChangeHelper.isInGroupOne(context) || ChangeHelper.isInGroupOneOther(context)) {
                        one.add(child);
                    } else if (ChangeHelper.isInGroupTwo(context) || ChangeHelper.isInGroupTwoOther(context)) {
                        two.add(child);
                    } else {
                        other.add(child);
                    }
                }

                ChangeGroupReport report = new ChangeGroupReport(comparison, one, two, other, changeSet, settings);
                report.writeReport(writer);
                writer.endItem();
            }
        }
        writer.endList();
        writer.endElement();
    }
}
