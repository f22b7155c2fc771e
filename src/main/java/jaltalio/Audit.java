package jaltalio;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

import com.garravik.product.simmerge.SimMerge;

/**
 * An audit: the review marks of a comparison, kept in a file (by default audit.properties in the
 * settings folder).
 */
public class Audit {

	private final Store store;

	public Audit() {
		this(new File(SimMerge.getSettingsDir(), "audit.properties"));
	}

	public Audit(File file) {
		store = new Store(file);
	}

	public Store getStore() {
		return store;
	}

	/** Starts an empty audit in the default file. */
	public Action getNewAction() {
		return new AbstractAction("New audit") {
			@Override
			public void actionPerformed(ActionEvent e) {
				store.file = new File(SimMerge.getSettingsDir(), "audit.properties");
				AuditActions.clear(Audit.this);
			}
		};
	}

	public Action getOpenAction() {
		return new AbstractAction("Open audit...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				File file = choose(false);
				if (file != null) {
					store.file = file;
					AuditActions.load(Audit.this);
				}
			}
		};
	}

	/** Drops the marks shown; the file keeps what was saved. */
	public Action getCloseAction() {
		return new AbstractAction("Close audit") {
			@Override
			public void actionPerformed(ActionEvent e) {
				TagIndex.getInstance().setTags(new java.util.HashMap<String, ChangeTagInfo>());
			}
		};
	}

	public Action getSaveAsAction() {
		return new AbstractAction("Save audit as...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				File file = choose(true);
				if (file != null) {
					store.file = file;
					AuditActions.save(Audit.this);
				}
			}
		};
	}

	private File choose(boolean save) {
		Component parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		JFileChooser chooser = new JFileChooser(store.file.getParentFile());
		int answer = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/** Where the audit is saved. */
	public static class Store {
		File file;

		Store(File file) {
			this.file = file;
		}

		public File getFile() {
			return file;
		}

		public boolean hasSavedAudit() {
			return file.isFile();
		}
	}
}
