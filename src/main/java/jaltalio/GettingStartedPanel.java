/*
 * Lays out the owner's content panel with a getting-started label under it, using a GridBagLayout.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the content panel with the getting started label below it
 */
class GettingStartedPanel extends JPanel {
  public GettingStartedPanel(final MainFrame owner) {
    super(new GridBagLayout());
    this.owner = owner;
    buildLayout();
  }

  private void buildLayout() {

    {
      final GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.EAST;
      // A gridwidth of 0 is GridBagConstraints.REMAINDER, which ends the row, so the label is
      // placed on the next row.
      gbc.gridwidth = 0;
      // owner.contentPanel is read while this panel is built, so it must already exist. Adding it
      // moves it out of any previous parent container.
      add(owner.contentPanel, gbc);
    }

    final JLabel statusLabel =
      new JLabel(Messages.get(MessageKey.lbl_getting_started));

    {
      final GridBagConstraints gbc = new GridBagConstraints();
      // A 5-pixel top inset separates the label from the content panel.
      gbc.insets = new Insets(5, 0, 0, 0);
      add(statusLabel, gbc);
    }
  }

  final MainFrame owner;
}
