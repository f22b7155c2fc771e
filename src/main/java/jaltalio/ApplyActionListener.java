/*
 * Forwards a button action to the owning frame's controller, which applies changes to the file the
 * frame currently has selected.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
  ApplyActionListener(final MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    owner.controller.applyChanges(owner.selectedFile);
  }

  final MainFrame owner;
}
