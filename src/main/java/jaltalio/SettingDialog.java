/*
 * Builds a dialog with a message and one check box set from an IniSetting's value. Its OK button
 * writes the box's state back to the setting and closes the dialog, so closing it any other way
 * leaves the setting unchanged.
 */
package jaltalio;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog with one check box for an on/off setting, stored when OK is pressed.
 */
class SettingDialog extends JDialog {

	final JCheckBox box;

	SettingDialog(MainFrame owner, boolean modal, String title, String text, String label, IniSetting setting) {
		super(owner, title, modal);
		// The setting's value must be a Boolean; any other type fails this cast.
		box = new JCheckBox(label, (Boolean) setting.getValue());
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel(text), BorderLayout.NORTH);
		panel.add(box, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			setting.setValue(box.isSelected());
			dispose();
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		pack();
	}
}
