package jaltalio;

/**
 * A class used to display a generic error message when the open model operation
 * fails.
 * 
 */
class OpenModelErrorTask extends ErrorReportingTask {
	final ModelOpener owner;
	/**
	 * Constructor.
	 * 
	 * @param modelOpener
	 *            The opener that started the operation.
	 * @param progressDialog
	 *            The progress dialog of the open operation.
	 * @param title
	 *            The title for displaying the error dialog.
	 */
	OpenModelErrorTask(ModelOpener modelOpener, ProgressDialog progressDialog,
			String title) {
		super(progressDialog, title);
		this.owner = modelOpener;
	}

	/**
	 * Used when a failed open has no more specific message to report; it always shows the generic
	 * error.
	 */
	@Override
	protected UserMessage createDefaultInfo() {
		return UserMessage
				.create(Severity.ERROR,
						Messages.get(com.garravik.component.l10n.messages.MessageKey.msg_unable_to_open_model),
						Messages.get(com.garravik.component.l10n.messages.MessageKey.title_unable_to_open_model));
	}
}
