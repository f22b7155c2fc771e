/*
 * Menu action that passes the audit it was built with to AuditActions.load when the item is
 * chosen.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AuditLoadListener implements ActionListener {
  AuditLoadListener(final MainMenuBar owner,
    final Audit audit) {
    this.owner = owner;
    this.audit = audit;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    AuditActions.load(audit);
  }

  final MainMenuBar owner;

  final Audit audit;
}
