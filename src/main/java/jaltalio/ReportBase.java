package jaltalio;

/**
 * A part of a report that writes itself through the format-neutral writer: it reads the compared
 * models and their result from the comparison, and the report options from the change set.
 */
public abstract class ReportBase {
    protected final ToolInfo comparison;
    protected final ChangeSet changeSet;

    protected ReportBase(ToolInfo comparison, ChangeSet changeSet) {
        this.comparison = comparison;
        this.changeSet = changeSet;
    }

    /**
     * The texts in the report's language.
     */
    protected Messages.ProductMessages getMessages() {
        return new Messages.ProductMessages(changeSet.getLanguage());
    }

    /**
     * Whether a model's library links were broken when it was read: "yes" or "no".
     */
    protected String formatLibraryLinks(boolean broken) {
        return broken ? "yes" : "no";
    }

    public abstract void writeReport(ReportOutput writer);
}
