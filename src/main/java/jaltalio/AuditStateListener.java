/*
 * Keeps the audit menu's save and clear items enabled or disabled as the tag index reports state
 * changes.
 */
package jaltalio;

import java.util.List;

import javax.swing.JMenuItem;

/**
 * Updates the audit save and clear items when the tag set is updated
 */
class AuditStateListener implements StateListener {
  AuditStateListener(final MainMenuBar menu, final JMenuItem saveItem,
    final JMenuItem clearItem) {
    this.owner = menu;
    this.firstItem = saveItem;
    this.secondItem = clearItem;
  }

  @Override
  public void setItemsEnabled(final boolean enabled,
    final boolean secondState) {
    // secondState is not read, so both items follow the enabled flag together.
    this.firstItem.setEnabled(enabled);
    this.secondItem.setEnabled(enabled);
  }

  @Override
  public void enableItems(final List newItems,
    final List originalEnabledKeys) {
    // Every enableItems call enables both items, whatever the two lists contain.
    this.firstItem.setEnabled(true);
    this.secondItem.setEnabled(true);
  }

  final JMenuItem firstItem;

  final JMenuItem secondItem;

  final MainMenuBar owner;
}
