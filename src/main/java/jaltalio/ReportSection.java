package jaltalio;

/**
 * A logical section of a report.
 */
public abstract class ReportSection extends ReportBase {
    /**
     * Progress reporter handed on to nested reports.
     */
    protected final ProgressReporter settings;

    protected ReportSection(ToolInfo app, ChangeSet config, ProgressReporter settings) {
        super(app, config);
        this.settings = settings;
    }
}
