package jaltalio;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The review of one comparison: the marks of its difference tree, kept in an {@link AuditStore}
 * file. Its actions start, open, close and save the review under another file.
 */
public class Audit {
	private final File defaultFile;
	private final AuditStore store;
	/**
	 * setRoot can replace the root; save and load walk whichever root is current.
	 */
	private Job root;

	/**
	 * @param file The file the review is saved to and loaded from.
	 * @param root The root of the difference tree that the review marks.
	 */
	public Audit(File file, Job root) {
		this.defaultFile = file;
		// The store starts on the same file that the close action returns to.
		this.store = new AuditStore(file);
		this.root = root;
	}

	public AuditStore getStore() {
		return store;
	}

	public Job getRoot() {
		return root;
	}

	public void setRoot(Job root) {
		this.root = root;
	}

	/** Clears the marks; the review stays in its file until saved. */
	public Action getNewAction() {
		return new AbstractAction(Messages.get(MessageKey.auditing_menu_new)) {
			@Override
			public void actionPerformed(ActionEvent e) {
				AuditActions.clear(Audit.this);
			}
		};
	}

	/** Loads the review of a file the user picks, which the review then uses. */
	public Action getOpenAction() {
		return new AbstractAction(Messages.get(MessageKey.auditing_menu_open)) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The chooser starts where the current review file is.
				final JFileChooser chooser = new JFileChooser(store.getFile());
				if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
					// The file is switched before loading, so a later save goes to the picked
					// file.
					store.setFile(chooser.getSelectedFile());
					AuditActions.load(Audit.this);
				}
			}
		};
	}

	/** Clears the marks and goes back to the review's own file. */
	public Action getCloseAction() {
		return new AbstractAction(Messages.get(MessageKey.auditing_menu_close)) {
			@Override
			public void actionPerformed(ActionEvent e) {
				AuditActions.clear(Audit.this);
				// Nothing is saved here: the marks are dropped and the default file is used again.
				store.setFile(defaultFile);
			}
		};
	}

	/** Saves the review to a file the user picks, which the review then uses. */
	public Action getSaveAsAction() {
		return new AbstractAction(Messages.get(MessageKey.auditing_menu_save_as)) {
			@Override
			public void actionPerformed(ActionEvent e) {
				final JFileChooser chooser = new JFileChooser(store.getFile());
				if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
					// The file is switched first, so this save and later ones write to the picked
					// file.
					store.setFile(chooser.getSelectedFile());
					AuditActions.save(Audit.this);
				}
			}
		};
	}
}
