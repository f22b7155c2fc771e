/*
 * Gathers the conflicting jobs of a merge result and writes them as one list under a conflicts
 * element. write first calls collect, which walks the job tree from the root in pre-order, so a
 * parent's conflict comes before its children's. When none are found, nothing is opened or
 * written. Each item holds the left path, the right path and then the element's detail report.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the conflicts of a merge: the nodes changed differently on the two sides. A comparison
 * of two models has none and writes nothing.
 */
public class ConflictsWriter extends SectionWriter {
    public ConflictsWriter(ToolInfo tool, ChangeSet changes, ProgressReporter options) {
        super(tool, changes, options);
    }

    public void write(XmlWriter xmlWriter) {
        List<Job> conflicts = new ArrayList<>();
        collect(tool.getResult().getRootJob(), conflicts);
        if (conflicts.isEmpty()) {
            return;
        }
        ReportOutput writer = open(xmlWriter);
        writer.beginElement("conflicts");
        writer.beginList();
        for (Job job : conflicts) {
            writer.beginElement("leftPath");
            String path = tool.getLeftPath(job);
            // A side without a path still gets an empty leftPath element, so every item has both
            // path elements.
            if (path != null) {
                writer.writeText(path);
            }
            writer.endElement();
            writer.beginElement("rightPath");
            path = tool.getRightPath(job);
            if (path != null) {
                writer.writeText(path);
            }
            writer.endElement();
            new ElementDetailReport(tool, job.getElementContext(), settings, options).writeReport(writer);
            writer.endItem();
        }
        writer.endList();
        writer.endElement();
    }

    private static void collect(Job job, List<Job> conflicts) {
        // A hidden job is dropped together with all its descendants, because the recursion stops
        // here even when a child is in conflict.
        if (job == null || job.isHidden()) {
            return;
        }
        if (job.getElementContext().getMergeStatus() == MergeStatus.CONFLICT) {
            conflicts.add(job);
        }
        for (Job child : job.getChildren()) {
            collect(child, conflicts);
        }
    }
}
