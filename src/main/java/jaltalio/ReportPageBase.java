package jaltalio;

/**
 * A part of the HTML peer-review page: it builds its content and its entry in the table of
 * contents (null when it has none).
 */
public abstract class ReportPageBase {
    protected final ChangeSet settings;
    protected final ReportContext context;

    protected ReportPageBase(ChangeSet settings, ReportContext context) {
        this.settings = settings;
        this.context = context;
    }

    /**
     * Builds a new message set on every call, in the locale that the settings hold at that moment.
     */
    protected Messages.ProductMessages getMessages() {
        return new Messages.ProductMessages(settings.getLocale());
    }

    public abstract HtmlDiv build();

    public abstract HtmlListItem buildToc();
}
