package jaltalio;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A section of the HTML peer-review page that lists changes: a table per changed element with its
 * changed attributes and their values on each side.
 */
public abstract class ReportSectionBase extends ReportPageBase {
    protected ReportSectionBase(ChangeSet settings, ReportContext context) {
        super(settings, context);
    }

    /**
     * Adds one table per change: its kind and name (with its path when withPaths is set), its review
     * mark when the review is on, then a row per changed attribute.
     */
    protected void addChangeDetails(LinkedList changes, HtmlDiv group, boolean withPaths, ProgressReporter progress) {
        // The list is raw, so every entry must be a Job or the cast fails.
        for (Object change : changes) {
            Job job = (Job) change;
            // This local hides the context field, which is why the review check below writes
            // this.context.
            FilterContext context = job.getElementContext();
            HtmlTable table = new HtmlTable();
            table.setCssClass("change-details");
            table.addRow();
            String name = ToolInfo.nameOf(context.getElement());
            if (withPaths) {
                // Taken from the left element, or from the right one when there is no left
                // element.
                String path = ToolInfo.pathOf(context.getLeftElement() != null ? context.getLeftElement() : context.getRightElement());
                name = ReportPaths.toDisplayPath(path);
            }
            // Every heading row spans the table's three columns: attribute name, left value, right
            // value.
            table.addCell(escaped(context.getElement().getSectionName() + " " + name), Map.of("colspan", "3"));
            table.addRow();
            table.addCell(new HtmlText(ChangeHelper.changeKindSuffix(context.getKind())), Map.of("colspan", "3"));
            // With the review on (the peer-review page), the change's review mark.
            ElementTagInfo mark = this.context.isAuditing() ? TagIndex.getInstance().lookup(job) : null;
            if (mark != null) {
                table.addRow();
                table.addCell(escaped(String.join(", ", mark.getTags())), Map.of("colspan", "3"));
            }
            addAttributeRows(table, context);
            group.add(table);
        }
    }

    /**
     * Adds a titled table of the changed attributes of the element itself, when it has any.
     */
    protected void addDataSection(Job element, HtmlDiv group, String title, ProgressReporter progress) {
        FilterContext context = element.getElementContext();
        // An element without attribute changes adds nothing, not even its title row.
        if (context.getAttributeChanges().isEmpty()) {
            return;
        }
        HtmlTable table = new HtmlTable();
        table.setCssClass("change-details");
        table.addRow();
        table.addCell(new HtmlText(title), Map.of("colspan", "3"));
        addAttributeRows(table, context);
        group.add(table);
    }

    private static void addAttributeRows(HtmlTable table, FilterContext context) {
        // One row per changed attribute; a side without the element, or without that attribute,
        // gives a null value.
        for (Object key : context.getAttributeChanges().keySet()) {
            String name = (String) key;
            table.addRow();
            table.addCell(escaped(name));
            table.addCell(escaped(valueOf(context.getLeftElement(), name)));
            table.addCell(escaped(valueOf(context.getRightElement(), name)));
        }
    }

    /** Model names and values as HTML text, their special characters escaped. */
    private static HtmlText escaped(String text) {
        // Null stays null rather than being escaped.
        return new HtmlText(text == null ? null : XmlWriter.escape(text));
    }

    private static String valueOf(Element element, String name) {
        return element == null ? null : ComparatorBase.textOf(element.findChild(name));
    }

    /**
     * The header of a group of the table of contents: the names of its tags.
     */
    protected Formatter buildTagHeader(List<String> tagNames) {
        // Tag names are escaped like model text.
        HtmlSpan header = new HtmlSpan(escaped(String.join(", ", tagNames)));
        header.setCssClass("tag-header");
        return header;
    }
}
