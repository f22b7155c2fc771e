package jaltalio;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The audit page of the preferences: the name review marks are made under.
 */
public class ResultsPanel extends JPanel {

	final JTextField userField = new JTextField(20);

	public ResultsPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel("Reviewer:"));
		userField.setText((String) Preferences.getInstance().userSetting.getValue());
		add(userField);
	}

	void apply() {
		Preferences.getInstance().userSetting.setValue(userField.getText().trim());
	}
}
