/*
 * Background task whose error handler turns a failure into a shown user message. MATLAB errors and
 * invalid subsystem paths get specific text, and any other throwable gets the default error info.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

public class ErrorReportingTask extends BackgroundTask {
  public ErrorReportingTask(final TaskOwner owner, final String taskName) {
    super(owner, taskName);
  }

  @Override
  protected void handleError(final Throwable ex) {
    if (ex instanceof MatlabBaseException) {
      final UserMessage info =
        MatlabConnection.toUserMessage((MatlabBaseException)ex);
      // The MATLAB-derived message keeps its own text but takes the default title, so a subclass
      // that overrides createDefaultInfo changes this title too.
      info.title = createDefaultInfo().title;
      UserMessage.show(info);
    }
    else if (ex instanceof InvalidSubsystemPathException) {
      final InvalidSubsystemPathException n =
        (InvalidSubsystemPathException)ex;
      final UserMessage info = new UserMessage();
      info.severity = Severity.ERROR;
      info.message = n.getMessage();
      info.title = Messages.get(MessageKey.subsystem_diff_invalid_subsystem_path_title);
      UserMessage.show(info);
    }
    else {
      UserMessage.show(createDefaultInfo());
    }
  }

  /**
   * Both the MATLAB branch and the fallback branch read this, so a subclass can override it to set
   * their title and content.
   */
  protected UserMessage createDefaultInfo() {
    return UserMessage.create(Severity.ERROR, null, null);
  }
}
