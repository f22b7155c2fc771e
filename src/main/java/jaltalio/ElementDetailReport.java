package jaltalio;

/**
 * Writes one differing element: its type, name and kind of change, then its changed attributes;
 * for an added or deleted element also all its attributes when the report shows their contents.
 */
public class ElementDetailReport extends ReportSection {
    private final FilterContext context;

    public ElementDetailReport(ToolInfo app, FilterContext context, ChangeSet config, ProgressReporter settings) {
        super(app, config, settings);
        this.context = context;
    }

    @Override
    public void writeReport(ReportOutput writer) {
        // getElement falls back to the right, then the base element, so a one-sided node still
        // names an element.
        Element element = context.getElement();
        writer.writeElement("ElementType", element.getSectionName());
        writer.writeElement("Name", ToolInfo.nameOf(element));
        writer.writeElement("ChangeType", ChangeHelper.changeKindSuffix(context.getKind()));
        // Only a conflict is written. Other merge statuses add nothing here.
        if (context.getMergeStatus() == MergeStatus.CONFLICT) {
            writer.writeElement("MergeStatus", "conflict");
        }
        // The changed attributes are written before any contents list.
        new ChangeDetailReport(comparison, context, changeSet, settings).writeReport(writer);
        boolean oneSided = context.getKind() == ChangeKind.ADDED || context.getKind() == ChangeKind.DELETED;
        // Contents are listed only for a one-sided change, only when the change set asks for them,
        // and never as an empty list.
        if (oneSided && changeSet.isShowAdditionDeletionContents() && !element.getKeys().isEmpty()) {
            writer.beginElement("contents");
            writer.beginList();
            for (Object key : element.getKeys()) {
                // Keys are cast to String, so a key of another type throws ClassCastException.
                writer.writeElement("Name", (String) key);
                ChangeDetailReport.writeValue(writer, "Value", element, (String) key);
                // Closes one Name/Value pair of the list.
                writer.endItem();
            }
            writer.endList();
            writer.endElement();
        }
    }
}
