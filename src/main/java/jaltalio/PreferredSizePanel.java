package jaltalio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Retrieves the preferred size from the currently visible component.
 */
class PreferredSizePanel extends JPanel {
  /**
   * Creates a panel that takes its preferred size from its first visible
   * child
   */
  PreferredSizePanel(final MainFrame owner, final LayoutManager layout) {
    super(layout);
    this.owner = owner;
  }

  /**
   * Returns the preferred size from the currently visible control panel
   */
  @Override
  public Dimension getPreferredSize() {
    // Only the first visible child counts, and a null result falls back to the panel's own size.
    // With no visible child the default layout size is used.
    for (final Component c : getComponents()) {
      // The first visible child is the one we want the preferred size from.
      if (c.isVisible()) {
        final Dimension result = c.getPreferredSize();
        return (result == null) ? super.getPreferredSize() : result;
      }
    }
    return super.getPreferredSize();
  }

  final MainFrame owner;
}
