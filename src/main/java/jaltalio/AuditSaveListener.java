/*
 * Menu action that passes the audit it was built with to AuditActions.save when the item is
 * chosen.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AuditSaveListener implements ActionListener {
  AuditSaveListener(final MainMenuBar owner,
    final Audit audit) {
    this.owner = owner;
    this.audit = audit;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    AuditActions.save(audit);
  }

  final MainMenuBar owner;

  final Audit audit;
}
