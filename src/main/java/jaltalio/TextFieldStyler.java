package jaltalio;

import java.awt.Insets;

import javax.swing.JTextField;

/**
 * Gives a text field the look of a search field.
 */
public final class TextFieldStyler {

	private TextFieldStyler() {
	}

	public static void apply(JTextField field) {
		// Look and feels that do not know this property ignore it.
		field.putClientProperty("JTextField.variant", "search");
		field.setMargin(new Insets(1, 2, 1, 2));
		field.setOpaque(false);
	}
}
