package jaltalio;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Configures comparing the model workspaces along with the models.
 */
public class WorkspacePrefsDialog extends JDialog {

	final JCheckBox box = new JCheckBox("Compare the model workspaces",
		(Boolean) Preferences.getInstance().compareWorkspaceSetting.getValue());

	public WorkspacePrefsDialog(MainFrame owner, boolean modal) {
		super(owner, "Workspace", modal);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("The variables of each model's workspace are compared as well."), BorderLayout.NORTH);
		panel.add(box, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			Preferences.getInstance().compareWorkspaceSetting.setValue(box.isSelected());
			dispose();
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		pack();
	}
}
