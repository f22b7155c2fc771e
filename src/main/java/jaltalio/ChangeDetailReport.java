/*
 * Writes one node's attribute changes as a "parameters" list: for each changed attribute, its
 * name, the lowercased change kind, and the attribute's text on the left and on the right element.
 */
package jaltalio;

import java.util.Map;

/**
 * Writes the attributes that differ on a node: name, kind of change and the value on each side.
 */
public class ChangeDetailReport extends ReportSection {
    private final FilterContext context;

    public ChangeDetailReport(ToolInfo app, FilterContext context, ChangeSet config, ProgressReporter settings) {
        super(app, config, settings);
        this.context = context;
    }

    @Override
    public void writeReport(ReportOutput writer) {
        Map changes = context.getAttributeChanges();
        // A node without attribute changes gets no "parameters" element at all, not an empty one.
        if (changes.isEmpty()) {
            return;
        }
        Element left = context.getLeftElement();
        Element right = context.getRightElement();
        writer.beginElement("parameters");
        writer.beginList();
        for (Object entry : changes.entrySet()) {
            String name = (String) ((Map.Entry) entry).getKey();
            writer.writeElement("Name", name);
            writer.writeElement("Change", ChangeHelper.changeKindSuffix((ChangeKind) ((Map.Entry) entry).getValue()));
            writeValue(writer, "LeftValue", left, name);
            writeValue(writer, "RightValue", right, name);
            writer.endItem();
        }
        writer.endList();
        writer.endElement();
    }

    /**
     * Writes no tag when the element is null, as on the missing side of an added or deleted node,
     * or when the attribute's text is null, so an entry may lack LeftValue or RightValue.
     */
    static void writeValue(ReportOutput writer, String tag, Element element, String name) {
        String value = element == null ? null : ComparatorBase.textOf(element.findChild(name));
        if (value != null) {
            writer.writeElement(tag, value);
        }
    }
}
