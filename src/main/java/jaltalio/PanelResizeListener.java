package jaltalio;

import java.awt.Dimension;

import javax.swing.JScrollPane;

class PanelResizeListener implements SettingListener {
  PanelResizeListener(final MainFrame owner,
    final JScrollPane scrollPane) {
    this.owner = owner;
    this.scrollPane = scrollPane;
  }

  /**
   * Sets the visibility of the controls panel and adjusts the window size and
   * minimum size to match.
   */
  public void setPanelVisibility(final IniSetting source,
    final Boolean oldValue, final Boolean newValue) {
    scrollPane.setVisible(newValue);

    int newWidth = owner.getWidth();
    int newMinWidth;
    if (newValue) {
      newWidth += RIGHT_PANE_WIDTH;
      newMinWidth = owner.getPreferredWidth() + RIGHT_PANE_WIDTH;
    }
    else {
      newWidth -= RIGHT_PANE_WIDTH;
      newMinWidth = owner.getPreferredWidth();
    }

    // The minimum height is kept; only the minimum width changes.
    final int newMinHeight = (int)owner.getMinimumSize().getHeight();
    owner.setMinimumSize(new Dimension(newMinWidth, newMinHeight));
    owner.setSize(newWidth, owner.getHeight());
  }

  @Override
  public void onChange(final IniSetting source,
    final Object oldValue, final Object newValue) {
    setPanelVisibility(source, (Boolean)oldValue, (Boolean)newValue);
  }

  final MainFrame owner;

  final JScrollPane scrollPane;

  // The minimum width of the additional visible panel
  private static final int RIGHT_PANE_WIDTH = 350;
}
