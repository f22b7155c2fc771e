/*
 * Builds the main window's menu bar: File, Session, Audit and Help menus plus an About entry,
 * through hooks that BaseMenuBar calls. populateMenuBar creates and stores the four menus, and the
 * constructor body then reads auditMenu, so that field must be set before the body runs. Audit
 * entries are added later by populateAuditMenu, which also registers a tag-index listener that
 * changes the enabled state of Save and Clear. Other code extends the menus through the insert
 * methods and addHelpItem.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainMenuBar extends BaseMenuBar {
  public MainMenuBar() {
    // The whole audit menu is enabled only if AuditActions reports auditing as enabled.
    auditMenu.setEnabled(AuditActions.isEnabled());
  }

  public void addHelpItem(final Action a) {
    // Adding a help item also enables the help menu.
    helpMenu.setEnabled(true);
    // Help actions are added as check-box items, so each one shows a selected state.
    final JCheckBoxMenuItem mi = new JCheckBoxMenuItem(a);
    helpMenu.add(mi);
  }

  @Override
  protected void onMenuCreated(final JMenu menu) {
  }

  public void insertFileItem(final Action action, final int index) {
    // index counts existing items and separators, as JMenu.insert does; an index past the end
    // appends the item.
    fileMenu.insert(action, index);
  }

  public void insertSeparatorAt(final int index) {
    // The session menu is enabled whenever anything is inserted into it, including a separator.
    sessionMenu.setEnabled(true);
    sessionMenu.insertSeparator(index);
  }

  public void insertSessionItem(final Action action, final int index) {
    sessionMenu.setEnabled(true);
    sessionMenu.insert(action, index);
  }

  @Override
  protected void populateMenu(final JMenu menu) {
    menu.add(createNewSessionItem());
    menu.add(createOpenItem());
    menu.add(createCloseItem());
    menu.addSeparator();
    menu.add(createExitItem());
  }

  @Override
  protected void populateMenuBar(final JMenuBar menuBar) {
    fileMenu = createFileMenu();
    sessionMenu = createSessionMenu();
    auditMenu = createAuditMenu();
    helpMenu = createHelpMenu();
    menuBar.add(fileMenu);
    menuBar.add(sessionMenu);
    menuBar.add(auditMenu);
    menuBar.add(helpMenu);
    menuBar.add(createAboutItem());
  }

  protected JMenuItem createNewSessionItem() {
    // appendAcronym adds the access letter to the label, mnemonic N is set, and Ctrl+N triggers
    // the item as well.
    final JMenuItem item = new JMenuItem(
      TextUtils.appendAcronym(Messages.get(MessageKey.menuitem_new_session), "n"),
      KeyEvent.VK_N);
    item.setIcon(
      IconLoader.load("new_session_16.png", "new_session_dark_mode_16.png"));
    item.setAccelerator(
      KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
    item.addActionListener(new NewSessionListener(this));
    return item;
  }

  protected JMenu createAuditMenu() {
    final JMenu auditMenu = new JMenu(
      TextUtils.appendAcronym(Messages.get(MessageKey.auditing_menu_title), "A"));
    auditMenu.setMnemonic(KeyEvent.VK_A);
    return auditMenu;
  }

  /**
   * Must be called after populateMenuBar, because it adds to auditMenu; each call adds the full
   * set of entries again.
   */
  public void populateAuditMenu(final Audit audit) {
    final JMenuItem saveItem = createSaveItem(audit);
    final JMenuItem clearItem = createClearItem(audit);
    final JMenuItem loadItem = createLoadItem(audit);
    auditMenu.add(saveItem);
    auditMenu.add(loadItem);
    auditMenu.add(clearItem);
    auditMenu.addSeparator();
    auditMenu.add(audit.getNewAction());
    auditMenu.add(audit.getOpenAction());
    auditMenu.add(audit.getCloseAction());
    auditMenu.add(audit.getSaveAsAction());
    auditMenu.add(createPeerReviewItem());
    auditMenu.addSeparator();
    auditMenu.add(createPreferencesItem());

    // Save and Clear start disabled and are enabled only through this listener when the tag index
    // reports a change.
    TagIndex.getInstance().addListener(
      new AuditStateListener(this, saveItem, clearItem));
  }

  private JMenuItem createSaveItem(final Audit audit) {
    final JMenuItem item = new JMenuItem(
      TextUtils.appendAcronym(Messages.get(MessageKey.auditing_menu_save), "S"),
      KeyEvent.VK_S);
    item.setIcon(IconLoader.load("save_16.png", "save_dark_mode_16.png"));
    item.addActionListener(new AuditSaveListener(this, audit));
    item.setEnabled(false);
    return item;
  }

  protected JMenuItem createLoadItem(final Audit audit) {
    final JMenuItem item = new JMenuItem(
      TextUtils.appendAcronym(Messages.get(MessageKey.auditing_menu_load), "L"),
      KeyEvent.VK_L);
    item.setIcon(
      IconLoader.load("openFolder_16.png", "openFolder_dark_mode_16.png"));
    item.addActionListener(new AuditLoadListener(this, audit));
    // Load is enabled from the start only if the audit's store already holds a saved audit.
    item.setEnabled(audit.getStore().hasSavedAudit());
    return item;
  }

  protected JMenuItem createClearItem(final Audit audit) {
    final JMenuItem item = new JMenuItem(
      TextUtils.appendAcronym(Messages.get(MessageKey.auditing_menu_clear), "C"),
      KeyEvent.VK_C);
    item.setIcon(
      IconLoader.load("gray_delete_16.png", "gray_delete_dark_mode_16.png"));
    item.addActionListener(new AuditClearListener(this, audit));
    item.setEnabled(false);
    return item;
  }

  /**
   * Writes the HTML peer-review page of the window's comparison, with the review marks, to a file
   * the user picks.
   */
  protected JMenuItem createPeerReviewItem() {
    final JMenuItem item = new JMenuItem("Write peer-review page...");
    item.addActionListener(event -> {
      // The cast requires the menu bar to sit inside a MainFrame. The window is looked up when the
      // item is clicked, not when it is created.
      final MainFrame frame = (MainFrame) SwingUtilities.getWindowAncestor(this);
      final ComparisonResult result = frame.differenceTree.getResult();
      final JFileChooser chooser = new JFileChooser();
      // Nothing happens if there is no comparison result or the chooser is cancelled. The result
      // is checked first, so no dialog opens when there is no result.
      if (result == null || chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
        return;
      try {
        // ProgressReporter.NOOP is passed, so generation reports no progress anywhere.
        new ReportGenerator(frame, chooser.getSelectedFile(), frame.getToolInfo(), new ChangeSet(ReportFormat.HTML_PEER_REVIEW),
          ProgressReporter.NOOP).generate();
      }
      catch (final IOException e) {
        // Failures are logged with the stack trace and shown to the user with the exception's
        // message.
        LOG.error("Unable to write the peer-review page " + chooser.getSelectedFile(), e);
        UserMessage.reportError("Unable to write the peer-review page: " + e.getMessage());
      }
    });
    return item;
  }

  protected JMenuItem createPreferencesItem() {
    final JMenuItem item = new JMenuItem(TextUtils
      .appendAcronym(Messages.get(MessageKey.auditing_preferences_title), "A"),
      KeyEvent.VK_A);
    item.setIcon(
      IconLoader.load("preferences_16.png", "preferences_dark_mode_16.png"));
    item.addActionListener(new AuditPreferencesListener(this));
    return item;
  }

  /**
   * These fields have no initializers. A field initializer runs after the superclass constructor,
   * so it would overwrite any value populateMenuBar set during that constructor.
   */
  private JMenu fileMenu;

  private JMenu sessionMenu;

  private JMenu auditMenu;

  private JMenu helpMenu;

  /**
   * Shared with NewSessionListener, which logs through MainMenuBar.LOG.
   */
  static final Logger LOG = LoggerFactory.getLogger(MainMenuBar.class);
}
