package jaltalio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The preferences dialog: one page for each kind of setting; OK applies the pages.
 */
public class ItemDialog extends JDialog {

	private final JTabbedPane pages = new JTabbedPane();

	public ItemDialog(Frame owner) {
		super(owner, "Preferences", true);
		pages.addTab("Audit", new ResultsPanel());
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			for (int i = 0; i < getCount(); i++) {
				if (getItem(i) instanceof ResultsPanel) {
					((ResultsPanel) getItem(i)).apply();
				}
			}
			dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(pages, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	public int getCount() {
		return pages.getTabCount();
	}

	public Component getItem(int index) {
		return pages.getComponentAt(index);
	}

	public void select(int index) {
		pages.setSelectedIndex(index);
	}
}
