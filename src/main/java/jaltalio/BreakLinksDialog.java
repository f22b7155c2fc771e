package jaltalio;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Configures breaking the library links of the models before they are compared in MATLAB.
 */
public class BreakLinksDialog extends JDialog {

	final JCheckBox box = new JCheckBox("Break links to libraries before comparing",
		(Boolean) Preferences.getInstance().breakLinksLibraries.getValue());

	public BreakLinksDialog(MainFrame owner, boolean modal) {
		super(owner, "Break links", modal);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("Blocks linked to a library are compared as copies of their library block."),
			BorderLayout.NORTH);
		panel.add(box, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			Preferences.getInstance().breakLinksLibraries.setValue(box.isSelected());
			dispose();
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		pack();
	}
}
