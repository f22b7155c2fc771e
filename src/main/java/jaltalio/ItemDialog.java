/*
 * Lays out a tabbed pane in the centre with right-aligned OK and Cancel buttons below it, then
 * packs the dialog to fit. getCount, getItem and select work on the tabs by index, from zero to
 * getCount minus one.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The modal review preferences dialog: one page per group of settings (the {@link ResultsPanel}
 * first); OK keeps the values of every page and saves the preferences, Cancel leaves them.
 */
public class ItemDialog extends JDialog {
	private final JTabbedPane pages = new JTabbedPane();
	private final ResultsPanel results = new ResultsPanel();

	public ItemDialog(Frame owner) {
		super(owner, Messages.get(MessageKey.auditing_preferences_title), true);
		pages.addTab(Messages.get(MessageKey.auditing_menu_title), results);
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(new JButton(new AbstractAction("OK") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The page's values are applied before saving, so the saved preferences hold its
				// edits.
				results.apply();
				try {
					Preferences.getInstance().save();
				} catch (java.io.IOException ex) {
					AuditActions.LOG.warn("Unable to save the preferences", ex);
				}
				dispose();
			}
		}));
		buttons.add(new JButton(new AbstractAction("Cancel") {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		}));
		getContentPane().add(pages, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	public int getCount() {
		return pages.getTabCount();
	}

	public Component getItem(int index) {
		// An index outside the tabs throws, as JTabbedPane does.
		return pages.getComponentAt(index);
	}

	public void select(int index) {
		pages.setSelectedIndex(index);
	}
}
