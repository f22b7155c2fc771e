/*
 * Builds a dialog that lists the left, right and ancestor names, one label per row of a
 * single-column grid, each filled from the matching Preferences setting. The constructor calls
 * bind once for each of the three settings; bind can be called again later to refresh one label.
 */
package jaltalio;

import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The comparison dialog: the names of the left, right and ancestor models being compared.
 */
public class DialogWindow extends JDialog {

	final JLabel leftLabel = new JLabel();
	final JLabel rightLabel = new JLabel();
	final JLabel ancestorLabel = new JLabel();

	public DialogWindow(Window owner, ModalityType modalityType) {
		super(owner, "Comparison", modalityType);
		JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(leftLabel);
		panel.add(rightLabel);
		panel.add(ancestorLabel);
		setContentPane(panel);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		Preferences prefs = Preferences.getInstance();
		bind(prefs.compareLeftName);
		bind(prefs.compareRightName);
		bind(prefs.compareAncestorName);
	}

	/** Shows the current value of one of the compare name settings. */
	public void bind(IniSetting setting) {
		Preferences prefs = Preferences.getInstance();
		Object value = setting.getValue();
		String text = value == null ? "" : value.toString();
		// Settings are told apart by identity against the Preferences instance, so any other
		// setting changes no label, but the dialog is still packed.
		if (setting == prefs.compareLeftName) {
			leftLabel.setText("Left: " + text);
		} else if (setting == prefs.compareRightName) {
			rightLabel.setText("Right: " + text);
		} else if (setting == prefs.compareAncestorName) {
			ancestorLabel.setText("Ancestor: " + text);
			// A null or empty ancestor value hides the ancestor row.
			ancestorLabel.setVisible(text.length() > 0);
		}
		// Packing after each change resizes the dialog to the new label widths.
		pack();
	}
}
