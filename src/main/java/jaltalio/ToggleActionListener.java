/*
 * Flips the panelVisible preference and then asks the owning frame to update its layout.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
  ToggleActionListener(final MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // The setting's value is read as a Boolean; the negated result is boxed again for setValue.
    final Boolean flag =
      !((Boolean)Preferences.getInstance().panelVisible.getValue())
        .booleanValue();
    Preferences.getInstance().panelVisible.setValue(flag);
    // The layout update runs after the new value is stored, so the frame sees the flipped setting.
    owner.updateLayout();
  }

  final MainFrame owner;
}
