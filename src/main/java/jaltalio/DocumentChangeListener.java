/*
 * Relays each change reported through DocumentAdapter's onDocumentChanged to the owning frame's
 * updateFromDocument.
 */
package jaltalio;

import javax.swing.event.DocumentEvent;

class DocumentChangeListener extends DocumentAdapter {
  DocumentChangeListener(final MainFrame owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onDocumentChanged(final DocumentEvent e) {
    owner.updateFromDocument();
  }

  final MainFrame owner;
}
