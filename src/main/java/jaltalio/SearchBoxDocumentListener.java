package jaltalio;

import java.util.Iterator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Updates the search box controls and forwards document events to its
 * listeners
 */
class SearchBoxDocumentListener implements DocumentListener {
  SearchBoxDocumentListener(final SearchBox owner) {
    this.owner = owner;
  }

  /**
   * Each event first swaps the icon and the buttons, then passes the same event on to every
   * registered listener in the order they were added.
   */
  @Override
  public void changedUpdate(final DocumentEvent e) {
    updateVisibility(e);
    for (final Iterator i = owner.listeners.iterator(); i.hasNext();) {
      ((DocumentListener)i.next()).changedUpdate(e);
    }
  }

  /**
   * Gives notification that there was an insert into the document.
   *
   * @param e the document event
   * @see DocumentEvent
   */
  @Override
  public void insertUpdate(final DocumentEvent e) {
    updateVisibility(e);
    for (final Iterator i = owner.listeners.iterator(); i.hasNext();) {
      ((DocumentListener)i.next()).insertUpdate(e);
    }
  }

  /**
   * Gives notification that a portion of the document has been removed.
   *
   * @param e the document event
   * @see DocumentEvent
   */
  @Override
  public void removeUpdate(final DocumentEvent e) {
    updateVisibility(e);
    for (final Iterator i = owner.listeners.iterator(); i.hasNext();) {
      ((DocumentListener)i.next()).removeUpdate(e);
    }
  }

  /**
   * An empty document shows the icon and hides the toolbar. Any text hides the icon and shows the
   * toolbar.
   */
  private void updateVisibility(final DocumentEvent e) {
    final boolean hasText = e.getDocument().getLength() > 0;
    owner.searchIcon.setVisible(!hasText);
    owner.toolBar.setVisible(hasText);
  }

  final SearchBox owner;
}
