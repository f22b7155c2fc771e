package jaltalio;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The review page of {@link ItemDialog}: the name that new review marks are stamped with.
 */
public class ResultsPanel extends JPanel {
	final JTextField userField = new JTextField(20);

	public ResultsPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
		// Starts from the stored name; edits reach the preferences only through apply.
		userField.setText((String) Preferences.getInstance().userSetting.getValue());
		userField.addMouseListener(new MiddleClickPasteListener(userField));
		add(new JLabel(Messages.get(MessageKey.auditing_user)));
		add(userField);
	}

	/** Keeps the page's values in the preferences. */
	void apply() {
		// Stored exactly as typed, without trimming; an empty name is kept too.
		Preferences.getInstance().userSetting.setValue(userField.getText());
	}
}
