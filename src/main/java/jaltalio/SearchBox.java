/*
 * Builds a search field that looks like one bordered box. The text field, a search icon and a
 * small toolbar of next, previous and clear buttons share one GridBag row, and the panel takes
 * over the field's background and border. While the field is empty the icon shows and the toolbar
 * is hidden; SearchBoxDocumentListener swaps them as text changes and forwards document events to
 * the listeners list. Button clicks are handled by separate action classes that receive this box.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class SearchBox extends JPanel {
  public SearchBox() {
    this.setLayout(new BorderLayout());
    final JPanel p = new JPanel(new GridBagLayout());
    // The empty border of 3 pixels on the left and 2 on the right keeps the row's content away
    // from the outer border.
    p.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 2));
    // Non-opaque, so the outer panel's background, copied from the field, shows through behind all
    // parts of the row.
    p.setOpaque(false);
    this.add(p, BorderLayout.CENTER);

    searchField = new JTextField();
    TextFieldStyler.apply(searchField);

    {
      final GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.weighty = 1.0;
      // Only the field has horizontal weight, so it takes all extra width while the icon and
      // toolbar keep their preferred widths.
      gbc.weightx = 1.0;
      p.add(searchField, gbc);
    }

    searchIcon =
      new JLabel(IconLoader.load("search_16.png", "search_dark_mode_16.png"));

    {
      final GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.EAST;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.VERTICAL;
      p.add(searchIcon, gbc);
    }

    toolBar = new JToolBar();
    toolBar.setFloatable(false);

    {
      final GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.EAST;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.VERTICAL;
      p.add(toolBar, gbc);
    }

    nextButton = new JButton(
      IconLoader.load("arrowDown_12.png", "arrowDown_dark_mode_12.png"));
    toolBar.add(nextButton);

    prevButton = new JButton(
      IconLoader.load("arrowUp_12.png", "arrowUp_dark_mode_12.png"));
    toolBar.add(prevButton);

    clearButton = new JButton(
      IconLoader
        .load("gray_delete_12.png", "gray_delete_dark_mode_12.png"));
    toolBar.add(clearButton);

    // The panel copies the field's background and border, and the field's own border is then
    // removed. As a result the icon and buttons appear inside the field's frame.
    this.setBackground(searchField.getBackground());
    this.setBorder(searchField.getBorder());
    searchField.setBorder(BorderFactory.createEmptyBorder());
    toolBar.setBackground(searchField.getBackground());

    clearButton.setBackground(searchField.getBackground());
    clearButton.setToolTipText(CLEAR_TOOLTIP);

    nextButton.setBackground(searchField.getBackground());
    nextButton.setToolTipText(NEXT_TOOLTIP);

    prevButton.setBackground(searchField.getBackground());
    prevButton.setToolTipText(PREV_TOOLTIP);

    // The height is the field's preferred height plus 8; for example, a 20-pixel field gives a
    // 28-pixel box. The width is whatever the layout prefers at this point.
    this.setPreferredSize(new Dimension(this.getPreferredSize().width,
      searchField.getPreferredSize().height + 8));
    // Hidden at the start because a new JTextField is empty; the document listener shows it once
    // the field holds text.
    toolBar.setVisible(false);

    // Listeners are attached last, after the initial visibility has been set.
    searchField.getDocument().addDocumentListener(
      new SearchBoxDocumentListener(this));
    clearButton.addActionListener(new ClearFieldAction(this));
    nextButton.addActionListener(new ActivateFiltersAction(this));
    prevButton.addActionListener(new DeactivateFiltersAction(this));
  }

  /**
   * A listener already in the list (by equals) is ignored, so each one is notified once per event.
   */
  public void addListener(final FilterListener l) {
    if (!listeners.contains(l)) {
      listeners.add(l);
    }
  }

  public String getText() {
    return searchField.getText();
  }

  public void setText(final String text) {
    searchField.setText(text);
  }

  public void setTooltip(final String tooltip) {
    searchField.setToolTipText(tooltip);
  }

  final JTextField searchField;

  final JToolBar toolBar;

  final JLabel searchIcon;

  private final JButton clearButton;

  private final JButton nextButton;

  private final JButton prevButton;

  /**
   * Filled by addListener and read by SearchBoxDocumentListener, which forwards each document
   * event to every entry.
   */
  final List<FilterListener> listeners = new ArrayList<FilterListener>();

  /**
   * Tooltip texts are looked up once, when the class is loaded.
   */
  public static final String CLEAR_TOOLTIP = Messages
    .get(MessageKey.tooltip_searchbox_btnclear_default);

  public static final String NEXT_TOOLTIP = Messages
    .get(MessageKey.tooltip_searchbox_btnnext_match__default);

  public static final String PREV_TOOLTIP = Messages
    .get(MessageKey.tooltip_searchbox_btnprev_match__default);
}
