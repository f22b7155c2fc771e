/*
 * After the user confirms, starts another copy of the application from the install directory,
 * passing the MATLAB port when a connection is available. It then saves preferences, runs the
 * command and exits this process. If the executable is missing it logs the problem and shows an
 * error instead; a cancelled dialog is only logged.
 */
package jaltalio;

import com.garravik.module.platform.Platform;
import com.garravik.module.util.FileUtilities;
import com.garravik.product.simmerge.DateHelper;
import com.garravik.product.simmerge.ExitCode;
import com.garravik.product.simmerge.SimMerge;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class NewSessionListener implements ActionListener {
  NewSessionListener(final MainMenuBar owner) {
    this.owner = owner;
  }

  /**
   * <code>actionPerformed</code> starts a new instance of the application.
   *
   * @param event The click event.
   */
  @Override
  public void actionPerformed(final ActionEvent event) {
    final String message = UserMessage
      .toHtml(Messages.get(MessageKey.dlg_msg_start_new_session));
    final String title =
      Messages.get(MessageKey.dlg_title_start_new_session);

    final int result = JOptionPane.showConfirmDialog(
      SwingUtilities.getWindowAncestor(owner), message, title,
      JOptionPane.OK_CANCEL_OPTION);

    if (result == JOptionPane.OK_OPTION) {
      final String executableName =
        (Platform.isWindows()) ? "jaltalio.exe" : "jaltalio";
      final File executable = new File(SimMerge.getInstallDirectory(), executableName);

      if (executable.isFile()) {
        // Stays empty when MATLAB is unavailable or the port lookup fails, so the new session
        // starts without the -jmi option.
        String matlabPort = "";
        if (MatlabConnection.isAvailable()) {
          try {
            // The leading space lets this be appended straight after the executable path. For
            // example, port 31515 gives " -jmi 31515".
            matlabPort =
              " -jmi " + Integer.toString(MatlabConnection.getPort());
          }
          catch (final MatlabBaseException ex) {
            // A failed lookup is not fatal: the user is warned, and the launch continues without
            // the port.
            final String errorMsg =
              "Unable to look up MATLAB port.  MATLAB interaction will not "
                + "work correctly in the new session.";
            final String errorTitle = "MATLAB Connection";
            JOptionPane.showMessageDialog(
              SwingUtilities.getWindowAncestor(owner), errorMsg, errorTitle,
              JOptionPane.ERROR_MESSAGE);

            MainMenuBar.LOG.error(errorMsg, ex);
          }
        }

        try {
          final String commandLine;
          if (Platform.isWindows()) {
            // cmd start /B runs the program without opening a new window. The empty "" is start's
            // title argument, so the quoted path is not taken as the title. The outer quotes wrap
            // the whole command passed to /C.
            commandLine =
              "cmd.exe /C " + "\"" + "start /B " + "\"\" " + "\""
                + FileUtilities.getCanonicalPathOrAbsolute(executable) + "\""
                + matlabPort + "\"";
          }
          else {
            // The shell's single quotes keep an installation folder with spaces one word.
            commandLine = "'"
              + FileUtilities.getCanonicalPathOrAbsolute(executable)
              + "'" + matlabPort;
          }
          SwingUtilities.getWindowAncestor(owner);

          // Preferences are saved before the new process starts and before this one exits.
          Preferences.getInstance().save();
          // exec(String) splits at spaces: sh -c gets the command line as one argument.
          if (Platform.isWindows())
            Runtime.getRuntime().exec(commandLine);
          else
            Runtime.getRuntime().exec(new String[] { "sh", "-c", commandLine });
          // The exit happens only after a successful exec. An IOException skips it, leaving this
          // session running, and the failure goes only to the log.
          SimMerge.exit(ExitCode.SUCCESS);
        }
        catch (final IOException e) {
          MainMenuBar.LOG.error(e.toString());
        }
      }
      else {
        // The resolved path is logged so the missing location can be seen, and the user gets a
        // localized error dialog.
        MainMenuBar.LOG.error("New session cannot be started - Executable cannot be "
          + "located: " + FileUtilities.getCanonicalPathOrAbsolute(executable));

        UserMessage.reportError(Messages
          .get(MessageKey.dlg_msg_cant_start_new_session),
          Messages.get(com.garravik.component.l10n.messages.MessageKey.error));
      }
    }
    else {
      // Cancelling or closing the confirm dialog lands here; nothing is launched.
      MainMenuBar.LOG.info("New session cancelled by user");
    }
  }

  final MainMenuBar owner;
}
