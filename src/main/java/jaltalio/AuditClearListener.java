/*
 * Menu action that passes the audit it was built with to AuditActions.clear when the item is
 * chosen.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AuditClearListener implements ActionListener {
  AuditClearListener(final MainMenuBar owner,
    final Audit audit) {
    this.owner = owner;
    this.audit = audit;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    AuditActions.clear(audit);
  }

  final MainMenuBar owner;

  final Audit audit;
}
