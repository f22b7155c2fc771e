/*
 * Reload action that, like the refresh action, only calls the owning frame's refresh method.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
  ReloadActionListener(final MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    owner.refresh();
  }

  final MainFrame owner;
}
