/*
 * Opens an ItemDialog centred by ToolBarFactory when the audit preferences item is chosen. Before
 * the dialog is shown, its first ResultsPanel entry is selected if one exists.
 */
package jaltalio;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class AuditPreferencesListener implements ActionListener {
  AuditPreferencesListener(final MainMenuBar owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    final Window w = SwingUtilities.getWindowAncestor(owner);
    final ItemDialog dialog =
      new ItemDialog((w instanceof Frame) ? (Frame)w : null);
    ToolBarFactory.centerWindow(dialog);

    // Find the correct entry - just a hint; not fatal if not found
    final int count = dialog.getCount();
    for (int i = 0; i < count; ++i) {
      if (dialog.getItem(i) instanceof ResultsPanel) {
        dialog.select(i);
        break;
      }
    }
    // The entry is selected before the dialog is shown, so the dialog opens on that entry.
    dialog.setVisible(true);
  }

  final MainMenuBar owner;
}
