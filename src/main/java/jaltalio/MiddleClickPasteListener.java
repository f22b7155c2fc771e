/*
 * Only mouseClicked acts, and problems during the paste are logged as warnings rather than thrown.
 */
package jaltalio;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.platform.Platform;

/**
 * Pastes the system selection at the caret of a text field on a middle click.
 * Only active when {@link Platform#isLinux} is true.
 */
public class MiddleClickPasteListener implements MouseListener {
	private static final Logger LOG = LoggerFactory.getLogger(MiddleClickPasteListener.class);
	private final JTextField textField;

	public MiddleClickPasteListener(JTextField textField) {
		this.textField = textField;
	}

	public void mouseClicked(MouseEvent e) {
		if (!Platform.isLinux())
			return;
		if (e.getButton() != MouseEvent.BUTTON2)
			return;
		try {
			// getSystemSelection returns null where the toolkit has no system selection, and the
			// exception that follows is caught below; data that is not a string is skipped.
			Object contents = textField.getToolkit().getSystemSelection()
					.getData(DataFlavor.stringFlavor);
			if (contents instanceof String) {
				String newText = (String) contents;
				int caretPosition = textField.getCaretPosition();
				String oldText = textField.getText();
				// Splices the selection in at the caret: text abcd, caret 2 and selection XY give
				// abXYcd. Text already selected in the field is kept, not replaced.
				newText = oldText.substring(0, caretPosition) + newText
						+ oldText.substring(caretPosition, oldText.length());
				textField.setText(newText);
			}
		} catch (Exception ex) {
			LOG.warn("Unable to paste", ex);
		}
	}

	public void mousePressed(MouseEvent e) {
		// ignore
	}

	public void mouseReleased(MouseEvent e) {
		// ignore
	}

	public void mouseEntered(MouseEvent e) {
		// ignore
	}

	public void mouseExited(MouseEvent e) {
		// ignore
	}

}
